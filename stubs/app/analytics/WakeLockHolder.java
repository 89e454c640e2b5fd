// Stand-in for the Google Analytics SDK's shared wake lock of the AnalyticsReceiver and its lock object.
package app.analytics;

import wakelock.WakeLockWrapper;

public final class WakeLockHolder {
    public static final Object lock = new Object();
    public static WakeLockWrapper wakeLock;
}
