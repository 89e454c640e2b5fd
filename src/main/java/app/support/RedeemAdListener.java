/*
 * Ties redeem submission to the interstitial ad on RedeemScreen. Only the close callback has a
 * body, so the redeem is sent after the user dismisses the ad. Load failures, show failures and
 * clicks do nothing here.
 */
package app.support;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.minelio.buddynews.RedeemScreen;

public class RedeemAdListener implements InterstitialListener {

    public final RedeemScreen screen;

    public RedeemAdListener(RedeemScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onInterstitialAdReady() {

    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {
        // submitRedeem is static, so the screen is passed explicitly.
        RedeemScreen.submitRedeem(screen);
    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdClicked() {

    }
}
