// Stand-in for the measurement SDK's user attribute (zzkq): a name and a value, null when it is cleared.
package com.google.android.gms.measurement.internal;

public final class zzkq {
    public final String name;
    private final Object value;

    public zzkq(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object f0() {
        return value;
    }
}
