// Stand-in for the IronSource mediation SDK's IronSource entry point (interstitials only): a loaded ad is
// ready at once, and its callbacks reach the set listener on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class IronSource {

    public static String appKey;
    public static final Map<String, String> metaData = new HashMap<>();
    public static InterstitialListener listener;
    public static boolean interstitialReady;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    // The SDK follows the host activity's lifecycle; nothing here depends on it.
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        InterstitialListener target = listener;
        post(() -> {
            if (appKey == null) {
                target.onInterstitialAdLoadFailed(new IronSourceError(508, "init() was not called"));
                return;
            }
            interstitialReady = true;
            target.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        InterstitialListener target = listener;
        if (!interstitialReady) {
            post(() -> target.onInterstitialAdShowFailed(new IronSourceError(509, "No interstitial ready to show")));
            return;
        }
        interstitialReady = false;
        post(() -> {
            target.onInterstitialAdOpened();
            target.onInterstitialAdShowSucceeded();
            target.onInterstitialAdClosed();
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
