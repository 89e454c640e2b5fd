/*
 * Runs the launch sequence through two BackgroundWorker requests. The first is pre_splash_update
 * with no arguments. Then, for a signed-in user, splash_update follows with the stored uat and id.
 * onResult tells the two apart by action string after parsing the body, and any non-200 code or
 * parse failure shows a non-cancellable Retry and Close dialog. A user counts as signed in when
 * the uat preference is non-empty.
 */
package com.minelio.buddynews;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialogs.AlertDialogBuilder;
import app.support.PreferenceStore;
import app.support.SplashActionListener;

/**
 * Launcher: fetches the start data, offers an update when a newer version exists, then opens
 * sign-up for a new user or refreshes a signed-in user's data and opens MainActivity.
 */
public class SplashScreen extends AppCompatActivity implements BackgroundWorker.ResultCallback {

    public PreferenceStore preferenceStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        preferenceStore = new PreferenceStore(this);
        new BackgroundWorker(this, this, getString(R.string.pre_splash_update), false).execute();
    }

    @Override
    public void onResult(String data, String action, int responseCode) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The code is checked before the action, so a failure on either request shows the same
            // dialog; the body is parsed first, so a non-JSON body reaches the same dialog through
            // the catch.
            if (responseCode != 200) {
                showDialog("Error", "Something Is Wrong Please Retry", "Retry", 2);
            } else if (action.equals(getString(R.string.pre_splash_update))) {
                // The worker mixes these two values into its key for every later request.
                preferenceStore.putPreference(getString(R.string.fname), jsonObject.getString(getString(R.string.fname)));
                preferenceStore.putPreference(getString(R.string.lname), jsonObject.getString(getString(R.string.lname)));
                int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // Compares the server's version_code with the installed one: a reply of 12 against
                // an installed 11 shows the update dialog and stops the flow, while 11 or lower
                // continues.
                if (jsonObject.getInt("version_code") > versionCode) {
                    showDialog("Update Available", "A new version of the app is available. Please update to continue.", "Update", 0);
                } else if (preferenceStore.getPreference(getString(R.string.uat)).isEmpty()) {
                    startActivity(new Intent(this, SignUpScreen.class));
                    finish();
                } else {
                    // This second reply comes back to this same onResult under the splash_update
                    // action.
                    new BackgroundWorker(this, this, getString(R.string.splash_update), false)
                            .execute(preferenceStore.getPreference(getString(R.string.uat)),
                                    preferenceStore.getPreference(getString(R.string.id)));
                }
            } else if (action.equals(getString(R.string.splash_update))) {
                // Both values are stored before MainActivity starts.
                preferenceStore.putPreference(getString(R.string.user_balance), jsonObject.getString(getString(R.string.user_balance)));
                preferenceStore.putPreference(getString(R.string.remaining_joke_reading), jsonObject.getString(getString(R.string.remaining_joke_reading)));
                Intent mainActivity = new Intent(this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, so Back
                // does not return to the splash.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainActivity);
                finish();
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // NameNotFoundException can come only from looking up this app's own package; both
            // exceptions are treated like a bad reply.
            e.printStackTrace();
            showDialog("Error", "Something Is Wrong Please Retry", "Retry", 2);
        }
    }

    // Update (0) or Retry (2) beside Close (1), each through SplashActionListener
    public void showDialog(String title, String description, String positive, int positiveIndex) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.title = title;
        alertDialogBuilder.description = description;
        alertDialogBuilder.descriptionTextColor = Color.parseColor("#000000");
        alertDialogBuilder.positiveBtnText = positive;
        alertDialogBuilder.negativeBtnText = "Close";
        // Not cancellable, so Back or an outside tap cannot dismiss it, and the flow continues
        // only through a button.
        alertDialogBuilder.cancellable = false;
        alertDialogBuilder.animation = 3;
        alertDialogBuilder.setIcon(R.drawable.ic_warning, 20);
        alertDialogBuilder.positiveListener = new SplashActionListener(this, positiveIndex);
        alertDialogBuilder.negativeListener = new SplashActionListener(this, 1);
        alertDialogBuilder.show();
    }
}
