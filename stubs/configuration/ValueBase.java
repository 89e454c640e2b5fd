// Stand-in for the Google Analytics SDK's config value definition: a key and its default.
package configuration;

public abstract class ValueBase {
    public final String key;
    public final Object defaultValue;

    protected ValueBase(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
