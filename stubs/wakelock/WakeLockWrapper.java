// Stand-in for Play services' wake lock wrapper around a partial PowerManager wake lock.
package wakelock;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockWrapper {
    public final PowerManager.WakeLock wakeLock;

    public WakeLockWrapper(Context context, String tag) {
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
    }

    public void release() {
        wakeLock.release();
    }
}
