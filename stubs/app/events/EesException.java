// Stand-in for the EES (event editing) engine's evaluation error.
package app.events;

public class EesException extends Exception {
    public EesException(String message) {
        super(message);
    }
}
