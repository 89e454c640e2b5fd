// Stand-in for the Google Analytics SDK's long config value definition.
package configuration;

public final class LongValue extends ValueBase {
    public LongValue(String key, Long defaultValue) {
        super(key, defaultValue);
    }
}
