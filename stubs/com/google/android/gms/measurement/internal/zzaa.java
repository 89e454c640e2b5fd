// Stand-in for the measurement SDK's conditional user property (zzaa), holding the user attribute it sets.
package com.google.android.gms.measurement.internal;

public final class zzaa {
    public final zzkq c;

    public zzaa(zzkq property) {
        c = property;
    }
}
