// Stand-in for the Google Analytics SDK's end-of-dispatch step of the local AnalyticsService, run on the main
// thread once the dispatcher is done.
package app.analytics;

public final class DispatchRunnable implements Runnable {
    private final int startId;
    private final Logger logger;

    public DispatchRunnable(ConfigurableTracker service, int startId, Logger logger) {
        this.startId = startId;
        this.logger = logger;
    }

    @Override
    public void run() {
        logger.log(2, "Local AnalyticsService processed last dispatch request", startId, null, null);
    }
}
