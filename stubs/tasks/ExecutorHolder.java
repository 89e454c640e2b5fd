// Stand-in for the Google Analytics SDK's dispatcher thread: one executor that runs what is submitted in order.
package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
}
