// Stand-in for the EES (event editing) engine's event: name, timestamp and parameters.
package app.events;

import java.util.Map;

public final class EesEvent {
    public final String name;
    public final long timestamp;
    public final Map<String, Object> params;

    public EesEvent(String name, long timestamp, Map<String, Object> params) {
        this.name = name;
        this.timestamp = timestamp;
        this.params = params;
    }
}
