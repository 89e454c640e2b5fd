// Stand-in for the measurement SDK's install referrer reader, holding the host it reports to.
package app.measurement;

import com.google.android.gms.measurement.internal.MeasurementHost;

public final class ReferrerState {
    public final MeasurementHost host;

    public ReferrerState(MeasurementHost host) {
        this.host = host;
    }
}
