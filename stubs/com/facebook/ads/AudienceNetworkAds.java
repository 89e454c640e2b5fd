// Stand-in for Facebook Audience Network's SDK initialisation.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
