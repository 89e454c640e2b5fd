/*
 * Covers sign-up from the app's launch. The screen checks the phone and the terms, then Google
 * sign-in creates the account and opens the main screen. The demo number skips both, and refusals
 * show a toast or the server's message. typed builds a screen with its inputs set, and click taps
 * login and returns only a sign-in launch. playStore fakes the store's referrer service at a given
 * version, so the install referrer client's path can be read back from its log tag. The referral
 * code is checked in the preferences it writes.
 */
package com.minelio.buddynews;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.support.PreferenceStore;
import referrer.ReferrerClientImpl;
import signin.SignInClient;
import signin.SignInHelper;

public class SignUpTest extends AppTestSupport {

    /**
     * Log tag of the install referrer client; log and last read its messages.
     */
    static final String TAG = "InstallReferrerClient";
    /**
     * The bind action and component the referrer client looks for; playStore registers exactly
     * this pair.
     */
    static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    static final ComponentName STORE = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");

    /** Runs the app from its start: the launcher keeps the start data and opens this screen. */
    void start() {
        // For a user with no session, the launcher's first launch must be the sign-up screen.
        assertEquals(SignUpScreen.class.getName(), started(launch()).getComponent().getClassName());
    }

    /** A fresh sign-up screen with the phone typed and the terms box set. */
    SignUpScreen typed(String phone, boolean terms) {
        // Building the screen also starts its install referrer client, which the referrer tests
        // rely on.
        SignUpScreen screen = Robolectric.buildActivity(SignUpScreen.class).setup().get();
        screen.phoneInput.setText(phone);
        screen.termsCheckBox.setChecked(terms);
        return screen;
    }

    /** Taps the login button; returns the sign-in intent the screen launched for its result, if any. */
    static Intent click(SignUpScreen screen) {
        screen.loginButton.performClick();
        // Idling runs the work the tap queued before the launches are inspected.
        shadowOf(getMainLooper()).idle();
        // Peeking rather than taking leaves any other launch, such as the demo number's main
        // screen, queued for started(screen).
        ShadowActivity.IntentForResult next = shadowOf(screen).peekNextStartedActivityForResult();
        if (next == null || !SignInClient.ACTION_SIGN_IN.equals(next.intent.getAction())) {
            return null;
        }
        // The sign-in launch also sits on the plain started queue; taking it there lets started()
        // later read the next launch.
        shadowOf(screen).getNextStartedActivity();
        return next.intent;
    }

    @Test
    public void aGoogleAccountAndPhoneSignUpAndOpenMain() {
        start();
        // The code set here must be cleared by a successful sign-up, as the last assert checks.
        new PreferenceStore(context).putPreference(context.getString(R.string.referral_code), "42");
        SignUpScreen screen = typed("9876543210", true);
        Intent signIn = click(screen);
        SignInHelper.pickAccount(new GoogleSignInAccount("google-ravi", "ravi@mail.example", "Ravi"));
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, null);
        Intent main = started(screen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertEquals("ravi@mail.example", pref(R.string.email));
        assertEquals("9876543210", pref(R.string.phone));
        assertFalse(pref(R.string.uat).isEmpty());
        assertEquals("", pref(R.string.referral_code));
    }

    @Test
    public void aShortPhoneNoTermsABadRecaptchaOrACancelledSignInStop() {
        // A nine-digit number is refused, while the ten-digit ones below pass.
        SignUpScreen screen = typed("987654321", true);
        assertNull(click(screen));
        assertEquals("Enter Valid Paytm Number", screen.phoneInput.getError().toString());

        assertNull(click(typed("9876543210", false)));
        assertEquals("Accept Terms and Condition", ShadowToast.getTextOfLatestToast());

        screen = typed("9876543210", true);
        // An empty site key fails the reCAPTCHA check before sign-in is launched.
        screen.siteKey = "";
        assertNull(click(screen));
        assertEquals("Login Failed Invalid Recapcha", ShadowToast.getTextOfLatestToast());

        screen = typed("9876543210", true);
        // A cancelled sign-in result ends in a failure toast.
        shadowOf(screen).receiveResult(click(screen), Activity.RESULT_CANCELED, null);
        assertEquals("Error Login Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDemoNumberLogsInWithoutTheTerms() {
        start();
        // The demo number logs in with the terms unchecked and without a sign-in launch, so click
        // returns null while main is still started.
        SignUpScreen screen = typed("7778889990", false);
        assertNull(click(screen));
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
        assertEquals(context.getString(R.string.demo_email), pref(R.string.email));
    }

    @Test
    public void aRefusedSignUpShowsTheServerMessageAndSignsOut() {
        String email = signUp();
        SignUpScreen screen = typed("9876543210", true);
        Intent signIn = click(screen);
        // An email that signUp already registered, under another Google id, is refused and sign-in
        // is cleared.
        SignInHelper.pickAccount(new GoogleSignInAccount("google-again", email, "Asha"));
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, null);
        assertEquals("Email Already Registered", text(dialog(), android.R.id.message));
        assertNull(SignInHelper.getLastSignedInAccount(context));
    }

    /** Plays the Play Store: its referrer service resolves, at the given version. */
    void playStore(int versionCode) {
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = STORE.getPackageName();
        service.serviceInfo.name = STORE.getClassName();
        // The resolve entry makes the referrer action resolve to the store's component, so the
        // client finds a service to bind.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION).setComponent(STORE), service);
        PackageInfo store = new PackageInfo();
        store.packageName = STORE.getPackageName();
        store.versionCode = versionCode;
        // The installed version code is what the client checks against its minimum.
        shadowOf(context.getPackageManager()).installPackage(store);
    }

    static List<String> log() {
        // Messages logged under TAG, in the order they were logged.
        return ShadowLog.getLogsForTag(TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static String last() {
        // The latest message; each case below reads it right after its own attempt.
        return log().get(log().size() - 1);
    }

    @Test
    public void aBoundPlayStoreGivesTheReferralCodeAndIsUnbound() {
        // Verbose logging is made loggable so the client's setup messages are captured.
        ShadowLog.setLoggable(TAG, Log.VERBOSE);
        ShadowApplication application = shadowOf((Application) context);
        // With this off, unbinding does not also call onServiceDisconnected, so the log ends at
        // the unbinding line.
        application.setUnbindServiceCallsOnServiceDisconnected(false);
        playStore(80837300);
        // The bound service answers every request with an install referrer of "42".
        application.setComponentNameAndServiceForBindService(STORE, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "42");
                return answer;
            }
        });
        // The cast to the implementation exposes clientState and serviceConnection for the checks
        // below.
        ReferrerClientImpl client = (ReferrerClientImpl) typed("", false).installReferrerClient;
        await(() -> true);
        assertEquals("42", pref(R.string.referral_code));
        // After reading the referrer the client is in state 3, the same state the closed case
        // below refuses to reuse.
        assertEquals(3, client.clientState);
        assertNull(client.serviceConnection);
        // Exactly one unbind proves the connection was released once.
        assertEquals(1, application.getUnboundServiceConnections().size());
        assertEquals(List.of("Starting install referrer service setup.", "Service was bonded successfully.",
                "Install Referrer service connected.", "Unbinding from service."), log());
    }

    @Test
    public void aMissingOldForbiddenOrBlockedPlayStoreAndABusyOrClosedClientLeaveTheCodeUnset() throws Exception {
        ShadowLog.setLoggable(TAG, Log.VERBOSE);
        SignUpScreen screen = typed("", false);
        // With no store registered, the action resolves to nothing and the client reports the
        // service unavailable.
        assertEquals("Install Referrer service unavailable on device.", last());
        // 80837299 is one below the 80837300 that the bound case accepts, and is reported as too
        // old.
        playStore(80837299);
        typed("", false);
        assertEquals("Play Store missing or incompatible. Version 8.3.73 or later required.", last());
        playStore(80837300);
        // A SecurityException from bindService gives the permission message; it is reset so the
        // next case reaches the blocked path instead.
        shadowOf((Application) context).setThrowInBindService(new SecurityException("not allowed"));
        typed("", false);
        assertEquals("No permission to connect to service.", last());
        shadowOf((Application) context).setThrowInBindService(null);
        // Marking the action unbindable makes the bind fail without an exception, which is logged
        // as blocked.
        shadowOf((Application) context).declareActionUnbindable(ACTION);
        typed("", false);
        assertEquals("Connection to service is blocked.", last());

        // The private getInstallReferrer is called directly with clients forced into states 1 and
        // 3 to reach the busy and closed messages.
        Method getInstallReferrer = SignUpScreen.class.getDeclaredMethod("getInstallReferrer", ReferrerClientImpl.class);
        getInstallReferrer.setAccessible(true);
        ReferrerClientImpl connecting = new ReferrerClientImpl(screen);
        connecting.clientState = 1;
        getInstallReferrer.invoke(screen, connecting);
        assertEquals("Client is already in the process of connecting to the service.", last());
        ReferrerClientImpl closed = new ReferrerClientImpl(screen);
        closed.clientState = 3;
        getInstallReferrer.invoke(screen, closed);
        assertEquals("Client was already closed and can't be reused. Please create another instance.", last());
        await(() -> true);
        // None of these cases writes a referral code, so it stays empty.
        assertEquals("", pref(R.string.referral_code));
    }
}
