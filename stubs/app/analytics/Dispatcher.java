// Stand-in for the Google Analytics SDK's hit dispatcher: counts its dispatches, run on its own executor.
package app.analytics;

import java.util.concurrent.atomic.AtomicInteger;

import tasks.ExecutorHolder;

public final class Dispatcher {
    public final AtomicInteger dispatched = new AtomicInteger();
    private ExecutorHolder executorHolder;

    public synchronized void ensureInitialized() {
        if (executorHolder == null) {
            executorHolder = new ExecutorHolder();
        }
    }

    public synchronized ExecutorHolder getExecutorHolder() {
        return executorHolder;
    }

    public void dispatch() {
        dispatched.incrementAndGet();
    }
}
