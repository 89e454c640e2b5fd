// Stand-in for the Tag Manager SDK's typed value, bound to a symbol in ConfigurableTracker's scopes.
package app.analytics;

public final class ConfigValue<T> {
    public final T value;

    public ConfigValue(T value) {
        this.value = value;
    }
}
