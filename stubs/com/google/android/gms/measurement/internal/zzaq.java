// Stand-in for the measurement SDK's event parameters (zzaq): a Bundle of parameter values.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class zzaq {
    public final Bundle a;

    public zzaq(Bundle params) {
        a = params;
    }

    /** A copy of the parameters. */
    public Bundle j0() {
        return new Bundle(a);
    }

    @Override
    public String toString() {
        return a.toString();
    }
}
