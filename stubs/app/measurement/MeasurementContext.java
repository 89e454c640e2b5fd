// Stand-in for the measurement SDK's service connection: the host and the bound service client (null when
// not connected); recordServiceCall notes the time of the last call for the idle disconnect.
package app.measurement;

import android.os.SystemClock;

import com.google.android.gms.measurement.internal.MeasurementHost;

public final class MeasurementContext {
    public final MeasurementHost host;
    public final AppInstanceIdClient client;
    public long lastServiceCall;

    public MeasurementContext(MeasurementHost host, AppInstanceIdClient client) {
        this.host = host;
        this.client = client;
    }

    public void recordServiceCall() {
        lastServiceCall = SystemClock.elapsedRealtime();
    }
}
