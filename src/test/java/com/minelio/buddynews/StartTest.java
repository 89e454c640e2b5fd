/*
 * Checks the splash screen's routing and its answers to the version check. A new user is sent to
 * sign-up. A signed-in one goes to main with the balance and reading counter refreshed, and the
 * splash finishes. A newer version_code offers an update that opens the store page once, and a
 * failed check offers retry, while its negative button finishes the splash.
 */
package com.minelio.buddynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

import app.support.PreferenceStore;

public class StartTest extends AppTestSupport {

    @Test
    public void aNewUserGoesToSignUpAndASignedInOneToMain() {
        SplashScreen splash = launch();
        assertEquals(SignUpScreen.class.getName(), started(splash).getComponent().getClassName());

        signUp();
        // A stale stored balance must be replaced by the refreshed value 0, proving the launch
        // reloads it.
        new PreferenceStore(context).putPreference(context.getString(R.string.user_balance), "stale");
        splash = launch();
        Intent main = started(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("0", pref(R.string.user_balance));
        assertEquals("200", pref(R.string.remaining_joke_reading));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndAFailureOffersRetry() {
        SplashScreen splash = launch();
        // The sign-up launch is taken off the queue so the later checks see only what the dialogs
        // start.
        shadowOf(splash).getNextStartedActivity();
        // onResult is called directly with a body, the request's tag and status 200; a
        // version_code of 2 must count as newer and bring up the update dialog.
        splash.onResult("{\"fname\":\"abcdefg\",\"lname\":\"hijklmn\",\"version_code\":2}", context.getString(R.string.pre_splash_update), 200);
        AlertDialog update = dialog();
        assertEquals("Update Available", text(update, androidx.appcompat.R.id.alertTitle));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        assertEquals("market://details?id=com.minelio.buddynews", shadowOf(splash).getNextStartedActivity().getDataString());
        // The update button starts exactly one activity.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Status 201 counts as a failure, and the dialog shows its own text rather than the
        // server's message.
        splash.onResult("{\"message\":\"Server Not Responding\"}", context.getString(R.string.pre_splash_update), 201);
        AlertDialog failure = dialog();
        assertEquals("Error", text(failure, androidx.appcompat.R.id.alertTitle));
        assertEquals("Something Is Wrong Please Retry", text(failure, android.R.id.message));
        assertEquals("Retry", failure.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        failure.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> true);
        assertTrue(splash.isFinishing());
    }
}
