/*
 * Shows a joke passed in the launching intent and loads an interstitial ad. When the user returns,
 * it either shows a click-task failure or asks the server to add a reading bonus. The ad listener
 * is given this activity. onResume reads waitingForAd, adClicked, bonusRequested and waitTimer.
 * The add_news_bonus reply arrives in onResult, which saves the new balance and remaining reads
 * through PreferenceStore.
 */
package com.minelio.buddynews;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.AlertDialogBuilder;
import app.dialogs.AlertDialogCallback;

import org.json.JSONObject;

import app.support.JokeAdListener;
import app.support.PreferenceStore;

public class JokeActivity extends AppCompatActivity implements BackgroundWorker.ResultCallback {

    /**
     * Public so the ad listener, which holds this activity, can reach them; onResume reads them
     * and clears them.
     */
    public boolean waitingForAd = false;
    public boolean adClicked = false;
    public PreferenceStore preferenceStore;
    public CountDownTimer waitTimer;
    public boolean bonusRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joke);
        preferenceStore = new PreferenceStore(this);

        IronSource.setInterstitialListener(new JokeAdListener(this));
        IronSource.loadInterstitial();

        TextView jokeText = findViewById(R.id.joke);
        String joke = getIntent().getStringExtra("joke");
        jokeText.setText(joke);
    }



    @Override
    public void onResume() {
        IronSource.onResume(this);
        // parseInt runs only while waitingForAd is true, and throws if the stored count is not
        // numeric. The ad branch applies when the count ends in 1: 21 % 10 == 1, while 20 goes to
        // the bonus branch.
        if (waitingForAd && Integer.parseInt(preferenceStore.getPreference(getString(R.string.remaining_joke_reading))) % 10 == 1) {
            waitingForAd = false;
            if (adClicked) {
                adClicked = false;
                bonusRequested = false;
                // waitTimer must be non-null whenever adClicked is true, or this throws.
                waitTimer.cancel();
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                dialogBuilder.title = "Click Task Failed";
                dialogBuilder.description = "Please wait attlist 30 Second to claim your bonus";
                dialogBuilder.positiveBtnText = "Ok";
                dialogBuilder.cancellable = false;
                dialogBuilder.animation = 3;
                dialogBuilder.setIcon(R.drawable.ic_warning, 20);
                dialogBuilder.positiveListener = new AlertDialogCallback() {
                    @Override
                    public void onButtonClicked(String event) {

                    }
                };
                dialogBuilder.show();
            }
        } else {
            // Both flags are cleared before the request, so a later resume does not send the bonus
            // request again.
            if (bonusRequested) {
                bonusRequested = false;
                adClicked = false;
                BackgroundWorker backgroundWorker = new BackgroundWorker(this, this, this.getString(R.string.add_news_bonus), false);
                // Params follow the bonus request order: token first, then user id.
                backgroundWorker.execute(new String[]{preferenceStore.getPreference(getString(R.string.uat)), preferenceStore.getPreference(getString(R.string.id))});
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResult(String data, String action, int responseCode) {
        if (action.equals(getString(R.string.add_news_bonus))) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Only 200 counts as success. The worker's fallback arrives with 201 and lands in
                // the error branch, because org.json accepts its unquoted error key and then shows
                // its message.
                if (responseCode == 200) {
                    Toast.makeText(this, "Bonus Added", Toast.LENGTH_SHORT).show();
                    String balance = jsonObject.getString(getString(R.string.user_balance));
                    String remainingReads = jsonObject.getString(getString(R.string.remaining_joke_reading));
                    preferenceStore.putPreference(getString(R.string.user_balance), balance);
                    preferenceStore.putPreference(getString(R.string.remaining_joke_reading), remainingReads);
                } else {
                    String message = jsonObject.getString("message");
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                    dialogBuilder.title = "Error";
                    dialogBuilder.description = message;
                    dialogBuilder.positiveBtnText = "Ok";
                    dialogBuilder.cancellable = true;
                    dialogBuilder.animation = 3;
                    dialogBuilder.setIcon(R.drawable.ic_warning, 20);
                    dialogBuilder.positiveListener = new AlertDialogCallback() {
                        @Override
                        public void onButtonClicked(String event) {

                        }
                    };
                    dialogBuilder.show();
                    // Error replies may still carry an updated read count, which is saved when
                    // present.
                    if (jsonObject.has(getString(R.string.remaining_joke_reading))) {
                        String remainingReads = jsonObject.getString(getString(R.string.remaining_joke_reading));
                        preferenceStore.putPreference(getString(R.string.remaining_joke_reading), remainingReads);
                    }
                }
            } catch (Exception exc) {
                // Reached when data is not JSON or a field is missing, for example a 200 reply
                // without the balance key.
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                dialogBuilder.title = "Error";
                dialogBuilder.description = "Something Is Wrong Please Retry.";
                dialogBuilder.positiveBtnText = "Ok";
                dialogBuilder.cancellable = true;
                dialogBuilder.animation = 3;
                dialogBuilder.setIcon(R.drawable.ic_warning, 20);
                dialogBuilder.positiveListener = new AlertDialogCallback() {
                    @Override
                    public void onButtonClicked(String event) {

                    }
                };
                dialogBuilder.show();
                exc.printStackTrace();
            }
        }


    }


}
