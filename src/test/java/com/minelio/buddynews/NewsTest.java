/*
 * Covers the news lists and the details screen. A category list must load its items, and a tap
 * opens details with that item's title and time. The details screen must format a UTC time in the
 * device's zone, pay the reading bonus and hide its ad-click layouts on close. A refused bonus
 * shows the server's message. The click task pays only when the app was left for more than thirty
 * seconds. Answers arriving after the news tab is gone must not disturb the tab now shown.
 */
package com.minelio.buddynews;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.news.NewsListFragment;
import app.support.NewsAdListener;
import app.screens.WalletFragment;
import app.support.PreferenceStore;

public class NewsTest extends AppTestSupport {

    @Test
    public void aCategoryTabListsItsNewsAndATapOpensTheDetails() {
        signUp();
        MainActivity main = main();
        Fragment news = main.getSupportFragmentManager().findFragmentById(R.id.fregment_container);
        // The first child of the news fragment is taken as the first category's list.
        NewsListFragment health = (NewsListFragment) news.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = health.newsList;
        // The adapter is only set once the list's answer arrives, and the canned answer holds
        // three items.
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // RecyclerView makes no view holders until measured and laid out, so a 1080 by 1920 pass
        // is forced before position 0 is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(health.news.get(0).title, details.getStringExtra("title"));
        assertEquals(health.news.get(0).time, details.getStringExtra("time"));
    }

    ActivityController<NewsDetails> details(String time) {
        // The ad SDK is started with the app's key before the screen is built, since details works
        // with its interstitial ads.
        IronSource.init(context, context.getString(R.string.is_app_key));
        Intent intent = new Intent(context, NewsDetails.class).putExtra("title", "Title").putExtra("desc", "Desc")
                .putExtra("content", "Content").putExtra("publisher", "Daily").putExtra("time", time);
        return Robolectric.buildActivity(NewsDetails.class, intent).setup();
    }

    @Test
    public void detailsShowTheItemAndTheAdClosingPaysTheReadingBonus() {
        signUp();
        // The time is UTC and shows in the device's zone
        TimeZone zone = TimeZone.getDefault();
        // In a zone five and a half hours ahead of UTC, 14:30 UTC shows as 08:00 PM; the old
        // default is restored in finally so later tests are not shifted even if setup throws.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        NewsDetails details;
        try {
            details = details("2024-01-05T14:30:00Z").get();
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("Title", details.titleText.getText().toString());
        assertEquals("Daily", details.publisherText.getText().toString());
        assertEquals("05 January 08:00 PM", details.timeText.getText().toString());
        // The bonus takes the balance from 0 to 100 and the reading counter from 200 to 199.
        await(() -> "100".equals(pref(R.string.user_balance)));
        assertEquals("199", pref(R.string.remaining_joke_reading));

        details.closeButton.performClick();
        assertEquals(View.GONE, details.adClickLayout.getVisibility());
        assertEquals(View.GONE, details.adClickLayoutBottom.getVisibility());
    }

    @Test
    public void aBadTimeShowsAsGivenAndARefusedBonusShowsTheServerMessage() {
        signUp();
        // A token the server does not accept makes the bonus request fail with the session
        // message.
        new PreferenceStore(context).putPreference(context.getString(R.string.uat), "expired");
        NewsDetails details = details("yesterday").get();
        assertEquals("yesterday", details.timeText.getText().toString());
        assertEquals("Session Expired Please Login Again", text(dialog(), android.R.id.message));
    }

    @Test
    public void theClickTaskPaysOnlyAfterThirtySeconds() {
        signUp();
        // Every tenth reading asks for a click on the ad instead
        new PreferenceStore(context).putPreference(context.getString(R.string.remaining_joke_reading), "191");
        ActivityController<NewsDetails> controller = details("2024-01-05T14:30:00Z");
        await(() -> true);
        new NewsAdListener(controller.get()).onInterstitialAdClicked();
        // Resuming at once leaves far less than thirty seconds away, so the task fails and the
        // balance stays 0.
        controller.pause().resume();
        assertEquals("Click Task Failed", text(dialog(), androidx.appcompat.R.id.alertTitle));
        assertEquals("0", pref(R.string.user_balance));

        new NewsAdListener(controller.get()).onInterstitialAdClicked();
        controller.pause();
        // Idling the paused main looper for 31 seconds moves the clock past the thirty-second
        // bound, so this resume pays 100.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        controller.resume();
        await(() -> "100".equals(pref(R.string.user_balance)));
        assertEquals("100", pref(R.string.user_balance));
    }

    @Test
    public void leavingTheNewsTabBeforeItsListsAnswerDropsTheirAnswers() {
        signUp();
        // The requests are held until the tab was left
        List<Runnable> requests = new ArrayList<>();
        // Each async task is queued in requests instead of run, so the answers arrive only after
        // position 2 (the wallet) is shown; the test checks the wallet is still shown after they
        // run.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigation.getChildAt(2).performClick();
        await(() -> true);
        requests.forEach(Runnable::run);
        await(() -> true);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fregment_container) instanceof WalletFragment);
    }
}
