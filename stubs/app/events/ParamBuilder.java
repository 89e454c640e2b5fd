// Stand-in for the builder of the measurement SDK's stored event parameter message (ParamEntry).
package app.events;

public final class ParamBuilder {
    public final ParamEntry entry = new ParamEntry();

    public void setName(String name) {
        entry.name = name;
    }
}
