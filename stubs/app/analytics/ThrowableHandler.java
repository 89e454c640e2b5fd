// Stand-in for the Google Analytics SDK's dispatch completion callback, handed the error (null when none).
package app.analytics;

public interface ThrowableHandler {
    void reportError(Throwable throwable);
}
