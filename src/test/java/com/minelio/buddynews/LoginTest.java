/*
 * Drives the login screen under Robolectric and checks where each outcome leads. logIn taps login,
 * reads the sign-in request the screen launched for a result, picks a Google account and hands
 * back RESULT_OK. The login tests then check the stored preferences, the dialog the server's
 * refusal produces and that sign-in is cleared. Tests that need an account create it first with
 * signUp, so the login matches an existing email.
 */
package com.minelio.buddynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.support.PreferenceStore;
import signin.SignInHelper;

public class LoginTest extends AppTestSupport {

    /** Taps login and answers Google's sign-in with the picked account. */
    LoginScreen logIn(GoogleSignInAccount account) {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        screen.loginButton.performClick();
        await(() -> true);
        // The request comes from the for-result queue, and the next assert takes the same intent
        // off the plain started queue, so started(screen) later reads the launch that follows the
        // login.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(signIn, shadowOf(screen).getNextStartedActivity());
        // The account is picked before the result is delivered, so the result handling finds it.
        SignInHelper.pickAccount(account);
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, null);
        return screen;
    }

    @Test
    public void aKnownUserLogsInAndLandsOnMain() {
        String email = signUp();
        String id = pref(R.string.id);
        // Removing the stored id and token means the values checked below must be written by this
        // login; the id must come back equal to the one saved at sign-up.
        new PreferenceStore(context).prefs.edit().remove(context.getString(R.string.id)).remove(context.getString(R.string.uat)).apply();
        LoginScreen screen = logIn(new GoogleSignInAccount("google-" + email, email, "Asha"));
        Intent main = started(screen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must match exactly, so a main screen that keeps the old task or adds other
        // flags fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertEquals(id, pref(R.string.id));
        assertEquals(email, pref(R.string.email));
        assertEquals("9876543210", pref(R.string.phone));
        assertEquals("0", pref(R.string.user_balance));
        assertEquals("200", pref(R.string.remaining_joke_reading));
        // Only the token's length, 36 characters, is fixed here, not its value.
        assertEquals(36, pref(R.string.uat).length());
    }

    @Test
    public void aWrongPasswordShowsTheServerMessageAndSignsOut() {
        String email = signUp();
        // The same email with a Google id other than the one signUp used is answered as a wrong
        // password.
        logIn(new GoogleSignInAccount("someone-else", email, "Asha"));
        assertEquals("Invalid Email Or Password", text(dialog(), android.R.id.message));
        assertNull(SignInHelper.getLastSignedInAccount(context));
    }

    @Test
    public void aFailedRecaptchaStopsTheLogin() {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // An empty site key makes the reCAPTCHA step fail, so the click must end in a toast and
        // never reach sign-in.
        screen.siteKey = "";
        screen.loginButton.performClick();
        await(() -> true);
        assertEquals("Login Failed Invalid Recapcha", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void theLinksOpenPrivacyTermsAndEachOther() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        SignUpScreen signUp = Robolectric.buildActivity(SignUpScreen.class).setup().get();
        // Each row is the screen, the link on it and the activity its tap must start; launches are
        // read in order, so each check reads its own tap.
        Object[][] links = {{login, login.ppText, PP.class}, {login, login.tncText, TNC.class}, {login, login.signUpText, SignUpScreen.class},
                {signUp, signUp.ppText, PP.class}, {signUp, signUp.tncText, TNC.class}, {signUp, signUp.clickToLoginText, LoginScreen.class}};
        for (Object[] link : links) {
            ((TextView) link[1]).performClick();
            assertEquals(((Class<?>) link[2]).getName(), shadowOf((Activity) link[0]).getNextStartedActivity().getComponent().getClassName());
        }
        PP privacy = Robolectric.buildActivity(PP.class).setup().get();
        assertEquals(context.getString(R.string.privacy_policy), ((TextView) privacy.findViewById(R.id.page_text)).getText().toString());
    }
}
