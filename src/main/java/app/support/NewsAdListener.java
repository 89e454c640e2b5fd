/*
 * Handles interstitial callbacks for NewsDetails, reading the remaining_joke_reading count from
 * its sessionStore. When count % 10 == 1, the user is asked to click the ad, and a click starts a
 * 30-second countdown that ends by setting bonusPending. For other counts above 1, closing the ad
 * instead sends an add_news_bonus BackgroundWorker request with the stored uat and id. The shared
 * state is the detail screen's adClickPending, bonusTimerRunning, bonusPending and bonusTimer
 * fields.
 */
package app.support;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.minelio.buddynews.BackgroundWorker;
import com.minelio.buddynews.NewsDetails;
import com.minelio.buddynews.R;

public class NewsAdListener implements InterstitialListener {

    public final NewsDetails details;

    public NewsAdListener(NewsDetails details) {
        this.details = details;
    }

    @Override
    public void onInterstitialAdReady() {
        IronSource.showInterstitial();
        // A missing preference returns "", which makes Integer.parseInt throw
        // NumberFormatException.
        if (((Integer.parseInt(details.sessionStore.getPreference(details.getString(R.string.remaining_joke_reading))) % 10) == 1))
            Toast.makeText(details, "Click On Add To Get Reward", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        Toast.makeText(details, "Ad Load Failed Please Retry", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdClosed() {
        // For example, count 25 gives 5 and 25 > 1, so the bonus is requested; count 21 is left to
        // the click path.
        if (!((Integer.parseInt(details.sessionStore.getPreference(details.getString(R.string.remaining_joke_reading))) % 10) == 1) && Integer.parseInt(details.sessionStore.getPreference(details.getString(R.string.remaining_joke_reading))) > 1)
            new BackgroundWorker(details, details, details.getString(R.string.add_news_bonus), false)
                    .execute(details.sessionStore.getPreference(details.getString(R.string.uat)), details.sessionStore.getPreference(details.getString(R.string.id)));
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
    }

    @Override
    public void onInterstitialAdClicked() {
        // adClickPending stays true until onFinish, so repeated clicks within the 30 seconds start
        // no extra timers.
        if (((Integer.parseInt(details.sessionStore.getPreference(details.getString(R.string.remaining_joke_reading))) % 10) == 1) && !details.adClickPending) {
            details.adClickPending = true;
            details.bonusTimerRunning = true;
            // The array holder allows the anonymous timer to decrement the value, since captured
            // locals must be effectively final.
            int[] diff = {30};
            details.bonusTimer = new CountDownTimer(30000, 3000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Toast.makeText(details, diff[0] + "", Toast.LENGTH_SHORT).show();
                    diff[0] -= 3;
                }

                @Override
                public void onFinish() {
                    diff[0] = 30;
                    // bonusPending is raised only after the countdown completes, and the two guard
                    // flags are cleared at the same time.
                    details.bonusPending = true;
                    details.adClickPending = false;
                    details.bonusTimerRunning = false;
                }
            };
            details.bonusTimer.start();
        }
    }
}
