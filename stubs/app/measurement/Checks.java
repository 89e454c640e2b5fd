// Stand-in for the measurement SDK's component check: a component must exist before it is used.
package app.measurement;

public final class Checks {
    public static void ensureInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
