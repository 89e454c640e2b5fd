/*
 * Handles interstitial ad callbacks for JokeActivity, using the stored remaining_joke_reading
 * count to pick a reward path. When count % 10 == 1, the user is prompted to click the ad, and a
 * click starts a 30-second timer that finally sets the activity's bonusRequested flag. For other
 * counts above 1, closing the ad starts a BackgroundWorker for the add_news_bonus action. The
 * state lives in the activity's waitingForAd, adClicked, bonusRequested and waitTimer fields.
 */
package app.support;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.minelio.buddynews.BackgroundWorker;
import com.minelio.buddynews.JokeActivity;
import com.minelio.buddynews.R;

public class JokeAdListener implements InterstitialListener {

    public final JokeActivity activity;

    public JokeAdListener(JokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialAdReady() {
        IronSource.showInterstitial();
        // The stored value must parse as an integer; a missing key yields "", and Integer.parseInt
        // then throws NumberFormatException.
        if (((Integer.parseInt(activity.preferenceStore.getPreference(activity.getString(R.string.remaining_joke_reading))) % 10) == 1))
            Toast.makeText(activity, "Click On Add To Get Reward", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        Toast.makeText(activity, "Failed Please Retry", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {
        // Count 12 gives 12 % 10 = 2 and 12 > 1, so the bonus request runs. Counts 11 and 1 take
        // the click path instead, and count 0 does neither.
        if (!((Integer.parseInt(activity.preferenceStore.getPreference(activity.getString(R.string.remaining_joke_reading))) % 10) == 1) && Integer.parseInt(activity.preferenceStore.getPreference(activity.getString(R.string.remaining_joke_reading))) > 1)
            new BackgroundWorker(activity, activity, activity.getString(R.string.add_news_bonus), false)
                    .execute(activity.preferenceStore.getPreference(activity.getString(R.string.uat)), activity.preferenceStore.getPreference(activity.getString(R.string.id)));
    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdClicked() {
        // The waitingForAd check stops a second click from starting another timer while one is
        // still counting down.
        if (((Integer.parseInt(activity.preferenceStore.getPreference(activity.getString(R.string.remaining_joke_reading))) % 10) == 1) && !activity.waitingForAd) {
            activity.waitingForAd = true;
            activity.adClicked = true;

            // A one-element array lets the anonymous timer change the counter, because captured
            // locals must be effectively final.
            int[] diff = {30};

            // Fires about every 3 seconds for 30 seconds, toasting 30, 27, 24 and so on.
            activity.waitTimer = new CountDownTimer(30000, 3000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Toast.makeText(activity, diff[0] + "", Toast.LENGTH_SHORT).show();
                    diff[0] -= 3;
                }

                @Override
                public void onFinish() {
                    diff[0] = 30;
                    // bonusRequested is set, and both guard flags are cleared, only once the full
                    // 30 seconds have elapsed.
                    activity.bonusRequested = true;
                    activity.waitingForAd = false;
                    activity.adClicked = false;
                }
            };
            activity.waitTimer.start();
        }
    }
}
