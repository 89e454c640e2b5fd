/*
 * Checks the profile tab: it shows the signed-up email, each row starts its own activity, and
 * logout signs out of Google, empties the stored token and email and restarts at the splash screen
 * in a cleared task.
 */
package com.minelio.buddynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;

import app.screens.ProfileFragment;
import signin.SignInHelper;

public class ProfileTest extends AppTestSupport {

    @Test
    public void showsEmailOpensEachRowAndLogsOut() {
        String email = signUp();
        MainActivity main = main();
        // Bar position 3 is the profile tab.
        main.bottomNavigation.getChildAt(3).performClick();
        await(() -> true);
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.fregment_container);
        assertEquals(email, profile.getView().<android.widget.TextView>findViewById(R.id.user_email).getText().toString());

        profile.shareButton.performClick();
        // Share goes through the system chooser rather than a direct send.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        profile.rateButton.performClick();
        assertEquals("market://details?id=com.minelio.buddynews", shadowOf(main).getNextStartedActivity().getDataString());
        profile.telegramButton.performClick();
        assertEquals(context.getString(R.string.telegram_link), shadowOf(main).getNextStartedActivity().getDataString());
        profile.privacyButton.performClick();
        assertEquals(PP.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        profile.tncButton.performClick();
        assertEquals(TNC.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // An account is picked so logout has a signed-in account to clear; the null check below
        // proves it did.
        SignInHelper.pickAccount(new GoogleSignInAccount("google-" + email, email, "Asha"));
        profile.logoutButton.performClick();
        assertNull(SignInHelper.getLastSignedInAccount(context));
        assertTrue(pref(R.string.uat).isEmpty() && pref(R.string.email).isEmpty());
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        // Only the CLEAR_TASK bit is required; other flags may also be set.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
