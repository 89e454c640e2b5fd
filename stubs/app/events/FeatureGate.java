// Stand-in for the measurement SDK's flag loader. The stand-in flags (app.measurement.Flags) need no loading.
package app.events;

public final class FeatureGate {
    public static void init() {
    }
}
