package com.minelio.buddynews;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.ironsource.mediationsdk.IronSource;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.news.NewsListFragment;
import app.support.PreferenceStore;
import server.ApiServer;
import signin.SignInHelper;

/** Runs the app's screens against the server stand-in, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    static ApiServer server;
    Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startOver() {
        context = RuntimeEnvironment.getApplication();
        SignInHelper.pickAccount(null);
        IronSource.appKey = null;
        IronSource.interstitialReady = false;
    }

    /** The worker answers on a background thread: idle the main looper until the condition holds. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    String pref(int key) {
        return new PreferenceStore(context).getPreference(context.getString(key));
    }

    /** The next activity the given one started, waiting for it. */
    static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The launcher as the app starts: it keeps the start data (fname, lname) that the worker mixes into its key. */
    SplashScreen launch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        await(() -> !pref(R.string.fname).isEmpty());
        return splash;
    }

    /** A new user signed up through SignUpScreen's own answer handling; returns the email. */
    String signUp() {
        launch();
        String email = UUID.randomUUID() + "@mail.example";
        SignUpScreen screen = Robolectric.buildActivity(SignUpScreen.class).setup().get();
        new BackgroundWorker(screen, screen, screen.getString(R.string.signup), false)
                .execute("Asha", email, "9876543210", "device-1", "google-" + email, "captcha", "");
        await(() -> email.equals(pref(R.string.email)));
        // Sign-up opened MainActivity: the test starts its screens itself
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return email;
    }

    /** A reading bonus, as the joke screen earns it: a transaction on the server and 100 coins. */
    void earnBonus() {
        IronSource.init(context, context.getString(R.string.is_app_key));
        Robolectric.buildActivity(JokeActivity.class).setup();
        await(() -> "100".equals(pref(R.string.user_balance)));
    }

    /** A Free Fire pack of the given amount, as FFRedeem hands it to RedeemScreen. */
    Intent pack(String amount) {
        return new Intent(context, RedeemScreen.class).putExtra("type", "FF")
                .putExtra("title", amount + " Coin = 5 Diamond").putExtra("amount", amount);
    }

    /** MainActivity on its News tab, once the category lists on show have their answers (a tab switch detaches them). */
    MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment news = main.getSupportFragmentManager().findFragmentById(R.id.fregment_container);
        await(() -> news.getChildFragmentManager().getFragments().size() == 2 && news.getChildFragmentManager().getFragments()
                .stream().allMatch(tab -> ((NewsListFragment) tab).newsList.getAdapter() != null));
        return main;
    }

    static AlertDialog dialog() {
        Dialog[] latest = new Dialog[1];
        await(() -> (latest[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && latest[0].isShowing());
        return (AlertDialog) latest[0];
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
