// Stand-in for the Tag Manager SDK's "server answered 503" error.
package app.analytics;

import java.io.IOException;

public class ServiceUnavailableException extends IOException {
    public ServiceUnavailableException(String message) {
        super(message);
    }
}
