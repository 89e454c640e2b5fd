/*
 * Shows one news article passed in through Intent extras and loads an ironSource interstitial
 * alongside it. onResume decides the reading bonus from three flags (adClickPending,
 * bonusTimerRunning and bonusPending) and the stored remaining-reading count. Depending on these,
 * it either reports a failed click task or posts an add-news-bonus request with the stored uat and
 * id. The server's reply returns to onResult, which stores the new balance and remaining count and
 * shows a toast or an error dialog.
 */
package com.minelio.buddynews;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.ironsource.mediationsdk.IronSource;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.AlertDialogBuilder;
import app.dialogs.AlertDialogCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

import app.support.NewsAdListener;
import app.support.PreferenceStore;

public class NewsDetails extends AppCompatActivity implements BackgroundWorker.ResultCallback {

    public ImageView newsImage,backButton,closeButton;
    public TextView titleText,descText,contentText,timeText,publisherText;
    public PreferenceStore sessionStore;
    /**
     * adClickPending, bonusTimerRunning and bonusPending are only read and cleared in onResume.
     */
    public boolean adClickPending = false;
    public boolean bonusTimerRunning = false;
    /**
     * Cancelled in onResume when a click task fails. It must be non-null whenever
     * bonusTimerRunning is true, because that path calls cancel on it.
     */
    public CountDownTimer bonusTimer;
    /**
     * Ad-click prompt areas at the top and bottom of the screen; the close button hides both
     * together.
     */
    public LinearLayout adClickLayout,adClickLayoutBottom;
    public boolean bonusPending;

    @Override
    public void onResult(String result, String type, int statusCode) {
        // Only replies tagged add_news_bonus are handled; other types are ignored.
        if(type.equals(getString(R.string.add_news_bonus))){
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(statusCode == 200){
                    Toast.makeText(this,"Bonus Added",Toast.LENGTH_SHORT).show();
                    // The reply uses the same key names as the stored preferences, so each value
                    // is stored under the key it was read with.
                    String balance = jsonObject.getString(getString(R.string.user_balance));
                    String remainingJokeReading = jsonObject.getString(getString(R.string.remaining_joke_reading));
                    sessionStore.putPreference(getString(R.string.user_balance),balance);
                    sessionStore.putPreference(getString(R.string.remaining_joke_reading),remainingJokeReading);
                }else{
                    String message = jsonObject.getString("message");
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(NewsDetails.this);
                    dialogBuilder.title = "Error";
                    dialogBuilder.description = message;
                    dialogBuilder.positiveBtnText = "Ok";
                    dialogBuilder.cancellable = true;
                    dialogBuilder.animation = 3;
                    dialogBuilder.setIcon(R.drawable.ic_warning, 20);
                    dialogBuilder.positiveListener = new AlertDialogCallback() {
                        @Override
                        public void onButtonClicked(String s) {

                        }
                    };
                    dialogBuilder.show();
                    // Even a rejected bonus may carry an updated remaining count. It is stored
                    // only when that key is present.
                    if(jsonObject.has(getString(R.string.remaining_joke_reading))){
                        String remainingJokeReading = jsonObject.getString(getString(R.string.remaining_joke_reading));
                        sessionStore.putPreference(getString(R.string.remaining_joke_reading),remainingJokeReading);
                    }
                }
            } catch (Exception e) {
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(NewsDetails.this);
                dialogBuilder.title = "Error";
                dialogBuilder.description = "Something Is Wrong Please Retry.";
                dialogBuilder.positiveBtnText = "Ok";
                dialogBuilder.cancellable = true;
                dialogBuilder.animation = 3;
                dialogBuilder.setIcon(R.drawable.ic_warning, 20);
                dialogBuilder.positiveListener = new AlertDialogCallback() {
                    @Override
                    public void onButtonClicked(String s) {

                    }
                };
                dialogBuilder.show();
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        sessionStore = new PreferenceStore(this);
        // The listener is set before loadInterstitial is called, so load events from this request
        // reach NewsAdListener.
        IronSource.setInterstitialListener(new NewsAdListener(NewsDetails.this));
        IronSource.loadInterstitial();
        NativeAdLayout nativeAdLayout = findViewById(R.id.fl_adplaceholder);
        Intent intent = getIntent();
        newsImage = findViewById(R.id.news_img);
        titleText = findViewById(R.id.news_title);
        descText = findViewById(R.id.news_desc);
        timeText = findViewById(R.id.time);
        contentText = findViewById(R.id.news_content);
        publisherText = findViewById(R.id.publisher);
        backButton = findViewById(R.id.back_btn);
        adClickLayout = findViewById(R.id.ad_click_layout);
        adClickLayoutBottom = findViewById(R.id.ad_click_layout_bottom);
        closeButton = findViewById(R.id.close_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adClickLayout.setVisibility(View.GONE);
                adClickLayoutBottom.setVisibility(View.GONE);
            }
        });
        // fallback is used when the image URL extra is null; placeholder is shown while the image
        // loads.
        Glide.with(this).load(intent.getStringExtra("img")).fallback(R.drawable.ic_newspaper).placeholder(R.drawable.ic_newspaper).into(newsImage);
        titleText.setText(intent.getStringExtra("title"));
        descText.setText(intent.getStringExtra("desc"));
        contentText.setText(intent.getStringExtra("content"));
        publisherText.setText(intent.getStringExtra("publisher"));
        Date tmp;
        String timeStr = intent.getStringExtra("time");
        // 'Z' is matched as literal text, not as a zone. The time is read in UTC and shown in the
        // device's default zone, so "12:00:00Z" is shown as 05:30 PM in India.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // If the time extra does not match the pattern, the ParseException branch shows the raw
        // string instead.
        try {
            tmp = simpleDateFormat.parse(timeStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(tmp);
            // hh with a gives 12-hour time, so 17:30 in the device zone prints as 05:30 PM. The
            // pattern has no year.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM hh:mm a");
            timeText.setText(sdf.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            timeText.setText(timeStr);
        }
    }


    @Override
    public void onResume() {
        IronSource.onResume(this);
        // The remaining count is stored as a string and parsed here. The click-task branch applies
        // only when the count modulo 10 is 1, so 21 takes it and 20 does not. When adClickPending
        // is set but the count does not end in 1, control falls through to the bonusPending check.
        if(adClickPending && Integer.parseInt(sessionStore.getPreference(getString(R.string.remaining_joke_reading)))%10==1){
            // Cleared even when the timer has already finished. In that case nothing else happens
            // on this resume, bonusPending is left as it is, and a later resume sends the bonus
            // through the branch below.
            adClickPending = false;
            // The click task counts as failed only while the bonus timer is still running. All
            // flags are then reset and no bonus is requested.
            if(bonusTimerRunning){
                bonusTimerRunning = false;
                bonusPending = false;
                bonusTimer.cancel();
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(NewsDetails.this);
                dialogBuilder.title = "Click Task Failed";
                dialogBuilder.description = "Please wait attlist 30 Second to claim your bonus";
                dialogBuilder.positiveBtnText = "Ok";
                dialogBuilder.cancellable = false;
                dialogBuilder.animation = 3;
                dialogBuilder.setIcon(R.drawable.ic_warning, 20);
                dialogBuilder.positiveListener = new AlertDialogCallback() {
                    @Override
                    public void onButtonClicked(String s) {

                    }
                };
                dialogBuilder.show();
            }

        }else if(bonusPending){
            // Both flags are cleared before the request is sent, so a further resume cannot send
            // the bonus twice.
            bonusPending = false;
            bonusTimerRunning =false;
            // The worker's reply arrives at onResult with the add_news_bonus type. The arguments
            // are the stored uat followed by the user id.
            BackgroundWorker backgroundWorker = new BackgroundWorker(NewsDetails.this,NewsDetails.this,getString(R.string.add_news_bonus),false);
            backgroundWorker.execute(sessionStore.getPreference(getString(R.string.uat)),
                    sessionStore.getPreference(getString(R.string.id)));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }
}
