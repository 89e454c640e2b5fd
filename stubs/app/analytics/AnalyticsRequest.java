// Stand-in for the Google Analytics SDK's job logger; keeps what it is told.
package app.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnalyticsRequest {
    public final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public void log(String message) {
        messages.add(message);
    }
}
