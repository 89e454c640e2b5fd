// Stand-in for the measurement SDK's event processor: the service that TaskRunnable kinds 6 to 10 hand work to.
package app.measurement;

public final class EventProcessor {
    public final MeasurementService service;

    public EventProcessor(MeasurementService service) {
        this.service = service;
    }
}
