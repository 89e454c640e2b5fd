// Stand-in for the Google Analytics SDK's component holder: one logger and one dispatcher for the app.
package app.analytics;

import android.content.Context;

public final class ServiceLocator {
    private static ServiceLocator instance;
    private final Logger logger = new Logger();
    private final Dispatcher dispatcher = new Dispatcher();

    public static synchronized ServiceLocator getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }
}
