// Stand-in for the Google Analytics SDK's object config value definition.
package configuration;

public final class ObjectValue extends ValueBase {
    public ObjectValue(String key, Object defaultValue) {
        super(key, defaultValue);
    }
}
