// Stand-in for the Google Analytics SDK's logger; keeps what it is told.
package app.analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every call is recorded; log ignores its level and appends its three arguments as a list.
 */
public final class Logger {
    public final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public void warn(String message) {
        messages.add(message);
    }

    public void warnValue(String message, Object value) {
        messages.add(message + " " + value);
    }

    public void log(int level, String message, Object arg1, Object arg2, Object arg3) {
        messages.add(message + " " + Arrays.asList(arg1, arg2, arg3));
    }
}
