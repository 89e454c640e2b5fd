// Stand-in for the Tag Manager SDK's logger; keeps what it is told.
package app.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResourceLogger {
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public static void debug(String message) {
        messages.add(message);
    }

    public static void warn(String message) {
        messages.add(message);
    }

    public static void logError(String message, Throwable error) {
        messages.add(message);
    }
}
