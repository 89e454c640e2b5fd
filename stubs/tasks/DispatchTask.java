// Stand-in for the Google Analytics SDK's dispatch task: dispatches, then tells the callback (no error).
package tasks;

import app.analytics.Dispatcher;
import app.analytics.ThrowableHandler;

public final class DispatchTask implements Runnable {
    private final Dispatcher dispatcher;
    private final ThrowableHandler callback;

    public DispatchTask(Dispatcher dispatcher, ThrowableHandler callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void run() {
        dispatcher.dispatch();
        callback.reportError(null);
    }
}
