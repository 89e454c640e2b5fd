// Stand-in for the measurement SDK's feature flags: named flags, off unless set.
package app.measurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Flags {
    public static final String ENABLE_EES = "measurement.client.ees";
    public final Map<String, Boolean> values = new ConcurrentHashMap<>();

    public boolean isEnabled(String appId, String flag) {
        return Boolean.TRUE.equals(values.get(flag));
    }

    /** The host's name for isEnabled. */
    public boolean r(String appId, String flag) {
        return isEnabled(appId, flag);
    }
}
