// Stand-in for the Google Analytics SDK's int config value definition.
package configuration;

public final class IntValue extends ValueBase {
    public IntValue(String key, Integer defaultValue) {
        super(key, defaultValue);
    }
}
