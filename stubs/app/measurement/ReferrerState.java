// Stand-in for the measurement SDK's install referrer reader, holding the host it reports to.
package app.measurement;

import com.google.android.gms.measurement.internal.d_2;

public final class ReferrerState {
    public final d_2 host;

    public ReferrerState(d_2 host) {
        this.host = host;
    }
}
