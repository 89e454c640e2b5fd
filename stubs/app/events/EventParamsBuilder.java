// Stand-in for the builder of the measurement SDK's stored event parameters message. It starts on the shared
// empty message (needsCopy), which copyOnWrite replaces by a copy before the first change.
package app.events;

public final class EventParamsBuilder {
    public EventParams instance;
    public boolean needsCopy = true;

    EventParamsBuilder(EventParams message) {
        instance = message;
    }

    public void copyOnWrite() {
        EventParams copy = new EventParams();
        copy.timestamp = instance.timestamp;
        copy.params.addAll(instance.params);
        instance = copy;
    }

    public void addParam(ParamBuilder param) {
        instance.params.add(param.entry);
    }

    public EventParams build() {
        needsCopy = true;
        return instance;
    }
}
