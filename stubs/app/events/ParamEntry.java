// Stand-in for the measurement SDK's stored event parameter message: a name and a value.
package app.events;

public final class ParamEntry {
    public String name;
    public Object value;

    public static ParamBuilder newBuilder() {
        return new ParamBuilder();
    }
}
