// Stand-in for the Play services lifecycle fragment (support Fragment side) that TaskRunnable kind 1 replays.
package app.tasks;

import android.os.Bundle;

public class SupportFragmentState {
    /** 0 none, 1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed. */
    public int lifecycleState;
    public Bundle savedState;
}
