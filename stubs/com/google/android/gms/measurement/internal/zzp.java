// Stand-in for the measurement SDK's app info (zzp): the app id and the Google app id of the app measured.
package com.google.android.gms.measurement.internal;

public final class zzp {
    public final String a;
    public final String b;

    public zzp(String appId, String gmpAppId) {
        a = appId;
        b = gmpAppId;
    }
}
