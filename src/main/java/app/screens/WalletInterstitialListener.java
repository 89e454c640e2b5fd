/*
 * Receives IronSource interstitial events for a WalletFragment and reacts to only one of them.
 * When the ad closes, it calls WalletFragment.showTermsDialog with the stored fragment. Every
 * other callback has an empty body.
 */
package app.screens;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class WalletInterstitialListener implements InterstitialListener {

    public final WalletFragment walletFragment;

    public WalletInterstitialListener(WalletFragment walletFragment) {
        this.walletFragment = walletFragment;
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
        // Runs only on close, so a failed load or a failed show never reaches this call.
        WalletFragment.showTermsDialog(walletFragment);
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
