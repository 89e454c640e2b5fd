// Stand-in for the measurement SDK's event (zzas): name, parameters, origin and timestamp.
package com.google.android.gms.measurement.internal;

public final class zzas {
    public final String a;
    public final zzaq b;
    public final String c;
    public final long d;

    public zzas(String name, zzaq params, String origin, long timestamp) {
        a = name;
        b = params;
        c = origin;
        d = timestamp;
    }

    @Override
    public String toString() {
        return "origin=" + c + ",name=" + a + ",params=" + b;
    }
}
