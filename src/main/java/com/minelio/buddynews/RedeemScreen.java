/*
 * Redeems one pack, described by the type, title and amount extras, to the player id the user
 * types. A tap with a non-empty id asks RecaptchaClient for a token using siteKey. On success the
 * token is kept, and then either an IronSource interstitial is shown if one is ready, or
 * submitRedeem runs at once. submitRedeem sends the stored uat and id preferences, the pack data,
 * the player id and the token through BackgroundWorker. onResult then shows a Success or Error
 * dialog, saving the returned balance on 200.
 */
package com.minelio.buddynews;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.ironsource.mediationsdk.IronSource;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialogs.AlertDialogBuilder;
import app.support.PreferenceStore;
import app.support.RecaptchaFailureListener;
import app.support.RedeemAdListener;
import app.support.RedeemNoopCallback;
import recaptcha.RecaptchaApi;
import recaptcha.RecaptchaClient;

/**
 * Redeems one pack (extras type, title, amount) to the player id typed in, after reCAPTCHA and an
 * interstitial when one is ready.
 */
public class RedeemScreen extends AppCompatActivity implements BackgroundWorker.ResultCallback {

    public TextView titleText;
    public TextInputEditText playerIdInput;
    public Button redeemButton;
    public PreferenceStore preferenceStore;
    public String type, title, amount;
    /**
     * Empty until reCAPTCHA succeeds; submitRedeem sends whatever it holds, so the request must
     * come after the success callback.
     */
    public String recaptchaToken = "";
    /**
     * Decoded from the Base64 text returned by the native y(); this initialiser runs per instance,
     * after the static block has loaded the library.
     */
    public String siteKey = new String(Base64.decode(y(), Base64.DEFAULT));

    public native String y();

    static {
        // Loads the native library that provides y(), before any instance exists.
        System.loadLibrary("buddynews");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_screen);
        preferenceStore = new PreferenceStore(this);
        // The listener is set before loading so this load's ad events reach RedeemAdListener,
        // which is given this screen.
        IronSource.setInterstitialListener(new RedeemAdListener(this));
        IronSource.loadInterstitial();
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        // A missing extra stays null and is passed to submitRedeem as it is.
        amount = getIntent().getStringExtra("amount");
        titleText = findViewById(R.id.redeem_title);
        playerIdInput = findViewById(R.id.player_id);
        redeemButton = findViewById(R.id.redeem_btn);
        titleText.setText(title);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any other text is sent as the player id.
                if (playerIdInput.getText().toString().isEmpty()) {
                    playerIdInput.setError("Enter your player id");
                    return;
                }
                new RecaptchaClient(RedeemScreen.this).verifyWithRecaptcha(siteKey)
                        .addOnSuccessListener(new OnSuccessListener<RecaptchaApi.RecaptchaTokenResponse>() {
                            @Override
                            public void onSuccess(RecaptchaApi.RecaptchaTokenResponse response) {
                                // Kept in a field because the static submitRedeem reads it from
                                // the screen, possibly later, from the ad listener.
                                recaptchaToken = response.getTokenResult();
                                // RedeemAdListener submits once the ad closes.
                                if (IronSource.isInterstitialReady()) {
                                    IronSource.showInterstitial();
                                } else {
                                    // With no ad ready, the request goes out at once instead of
                                    // waiting for an ad.
                                    submitRedeem(RedeemScreen.this);
                                }
                            }
                        })
                        .addOnFailureListener(new RecaptchaFailureListener(RedeemScreen.this));
            }
        });
    }

    /**
     * Static and taking the screen so the ad listener can call it too. The arguments go in this
     * order: uat, id, amount, title, type, player id, token. The player id is read when this runs,
     * so text edited while an ad is showing is what gets sent.
     */
    public static void submitRedeem(RedeemScreen screen) {
        new BackgroundWorker(screen, screen, screen.getString(R.string.set_redeem), true)
                .execute(screen.preferenceStore.getPreference(screen.getString(R.string.uat)),
                        screen.preferenceStore.getPreference(screen.getString(R.string.id)),
                        screen.amount, screen.title, screen.type,
                        screen.playerIdInput.getText().toString(), screen.recaptchaToken);
    }

    @Override
    public void onResult(String data, String action, int responseCode) {
        // Only set_redeem replies are handled.
        if (action.equals(getString(R.string.set_redeem))) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.descriptionTextColor = Color.parseColor("#000000");
            alertDialogBuilder.positiveBtnText = "Ok";
            alertDialogBuilder.cancellable = true;
            alertDialogBuilder.animation = 3;
            // The dialog's Ok button reaches RedeemNoopCallback, which is given this screen.
            alertDialogBuilder.positiveListener = new RedeemNoopCallback(this);
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (responseCode == 200) {
                    // On 200 the reply's user_balance replaces the stored one before the dialog
                    // opens; any other code leaves the stored balance as it was.
                    preferenceStore.putPreference(getString(R.string.user_balance), jsonObject.getString(getString(R.string.user_balance)));
                    alertDialogBuilder.title = "Success";
                    alertDialogBuilder.setIcon(R.drawable.ic_security, 20);
                } else {
                    alertDialogBuilder.title = "Error";
                    alertDialogBuilder.setIcon(R.drawable.ic_warning, 20);
                }
                // Both outcomes read message; if it is missing, the catch overwrites title,
                // description and icon with the error ones, even after a 200 has saved the
                // balance.
                alertDialogBuilder.description = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
                alertDialogBuilder.title = "Error";
                alertDialogBuilder.description = "Something Is Wrong Please Retry";
                alertDialogBuilder.setIcon(R.drawable.ic_warning, 20);
            }
            // show() reads the fields set above, so every setting has to come before it.
            alertDialogBuilder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource is told of each resume and pause so it follows this activity's lifecycle.
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }
}
