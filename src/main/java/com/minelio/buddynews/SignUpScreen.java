/*
 * Runs a sign-up and login screen that gets a reCAPTCHA token, picks a Google account, and hands
 * phone, device and account details to BackgroundWorker, whose JSON reply arrives in onResult.
 * When the screen is created it also reads an install referral code and saves it in preferences; a
 * later sign-up request sends that code. A successful reply stores the user fields in
 * PreferenceStore and opens MainActivity on a fresh task. An error reply or unreadable reply shows
 * a dialog and signs out any Google account still signed in. The call order matters: the token and
 * referral code are written into shared state before the sign-in result callback reads them.
 */
package com.minelio.buddynews;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatActivity;

import androidx.activity.result.contract.ActivityResultContracts;

import app.dialogs.AlertDialogBuilder;
import app.dialogs.AlertDialogCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import recaptcha.RecaptchaApi;
import recaptcha.RecaptchaClient;

import referrer.ReferrerClient;
import referrer.ReferrerClientImpl;
import referrer.ReferrerStateListener;

import signin.SignInClient;
import signin.SignInHelper;

import app.support.PreferenceStore;
import app.support.SignUpLinkListener;

/**
 * Serves as the BackgroundWorker result callback and as the login button's click listener. Each
 * worker started here passes this activity for both roles, so every server reply comes back
 * through onResult and is told apart by its request id.
 */
public class SignUpScreen extends AppCompatActivity implements BackgroundWorker.ResultCallback, View.OnClickListener {
    public Button loginButton;
    public TextInputEditText phoneInput;
    public TextView ppText;
    public TextView tncText;
    public TextView clickToLoginText;
    public CheckBox termsCheckBox;
    /**
     * Starts empty. A reCAPTCHA success listener overwrites it, and the sign-in result callback
     * reads it later. A sign-up sent before any token arrives would carry the empty string.
     */
    public String recaptchaToken = "";
    /**
     * Set once in onCreate and sent as the fourth argument of the sign-up request.
     */
    public String androidId;
    /**
     * A field initializer runs during construction, before onCreate. It works only because the
     * static block below has already loaded the native library when the class was initialised. The
     * string returned by ys is Base64-decoded with the platform default charset.
     */
    public String siteKey = new String(Base64.decode(ys(), Base64.DEFAULT));
    /**
     * The referrer listener reads the client through this field rather than its parameter. The
     * field must therefore be assigned before getInstallReferrer runs, which onCreate does.
     */
    public ReferrerClient installReferrerClient;
    public static final int DEFAULT_CODE = 0;
    /**
     * Wraps the app's preferences. It holds the referral code between the referrer callback and
     * sign-up, and it holds the user fields after a successful reply.
     */
    public PreferenceStore preferences;
    /**
     * Built once in onCreate and used only to produce the sign-in intent. The sign-out paths build
     * their own short-lived clients.
     */
    public SignInClient signInClient;

    @Override
    @SuppressLint("HardwareIds")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_screen);

        // ANDROID_ID is a per-device string, which is why the HardwareIds lint is suppressed. It
        // is read before any click can happen, so the sign-up callback always sees a value.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        preferences = new PreferenceStore(this);

        // Default sign-in options extended with the email scope
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
        // Throws NullPointerException with this message if the static options are null, before any
        // field is read from them.
        Objects.requireNonNull(defaultOptions, "null reference");
        // Copies the scopes into a new set so the additions and removals below do not touch the
        // shared static options object.
        Set<Scope> scopes = new HashSet<>(defaultOptions.b);
        boolean serverAuthCodeRequested = defaultOptions.e;
        boolean forceCodeForRefreshToken = defaultOptions.f;
        boolean idTokenRequested = defaultOptions.d;
        String serverClientId = defaultOptions.q;
        Account account = defaultOptions.c;
        String hostedDomain = defaultOptions.r;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.h0(defaultOptions.s);
        String logSessionId = defaultOptions.t;
        // Adding to a set is a no-op when the scope is already present, so a repeated call never
        // duplicates it.
        scopes.add(GoogleSignInOptions.w);
        // When z is present, y is dropped, so the two never end up together in the list.
        if (scopes.contains(GoogleSignInOptions.z)) {
            Scope replacedScope = GoogleSignInOptions.y;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        // Scope w was just added and only y can be removed. So the set is non-empty here: either z
        // is in it, or nothing was removed. The test therefore reduces to idTokenRequested.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.x);
        }
        // The scope list follows HashSet iteration order, so its order is not fixed. Every other
        // field is passed through unchanged from the static options.
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
        signInClient = new SignInClient(this, gso);
        // Assigned to the field before getInstallReferrer is called, because the listener inside
        // that method reads installReferrerClient.
        ReferrerClientImpl referrerClient = new ReferrerClientImpl(this);
        installReferrerClient = referrerClient;

        // Runs before the views are looked up. When a service bind is needed, the referral code
        // may be stored some time after onCreate returns.
        getInstallReferrer(referrerClient);
        ppText = findViewById(R.id.pp_text);
        tncText = findViewById(R.id.tnc_text);
        termsCheckBox = findViewById(R.id.tnc_checkbox);
        loginButton = findViewById(R.id.login_button);
        phoneInput = findViewById(R.id.phone);
        clickToLoginText = findViewById(R.id.click_to_login);

        // ORing in the underline flag keeps whatever paint flags the layout already set.
        ppText.setPaintFlags(ppText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tncText.setPaintFlags(tncText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        clickToLoginText.setPaintFlags(clickToLoginText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Only the login button is routed to this activity's onClick. The three text views get
        // SignUpLinkListener instances with indexes 0, 1 and 2.
        loginButton.setOnClickListener(this);
        ppText.setOnClickListener(new SignUpLinkListener(this, 0));
        tncText.setOnClickListener(new SignUpLinkListener(this, 1));
        clickToLoginText.setOnClickListener(new SignUpLinkListener(this, 2));
    }

    @Override
    public void onResult(String result, String requestId, int requestCode) {
        // Compares against a string resource. The login block below is a separate if, not an else,
        // and is checked after this one.
        if (requestId.equals(getString(R.string.signup))) {
            try {
                // If the reply is not valid JSON, this throws and control goes to the outer catch,
                // which shows the generic retry message.
                JSONObject jsonObject = new JSONObject(result);
                // Only the code 200 counts as success. Any other value, including 201, takes the
                // error path.
                if (requestCode != 200) {
                    // If the error body lacks "message", getString throws. The outer catch then
                    // shows the generic text instead of the server's message.
                    String message = jsonObject.getString("message");
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    builder.title = "Error";
                    builder.description = message;
                    builder.descriptionTextColor = Color.parseColor("#000000");
                    builder.positiveBtnText = "Ok";
                    builder.cancellable = true;
                    builder.animation = 3;
                    builder.setIcon(R.drawable.ic_warning, 20);
                    // The positive button's callback has an empty body, so pressing Ok runs no
                    // extra code here.
                    builder.positiveListener = new AlertDialogCallback() {
                        @Override
                        public void onButtonClicked(String value) {

                        }
                    };
                    builder.show();
                    // Sign out any Google account that is still signed in
                    if (SignInHelper.getLastSignedInAccount(this) != null) {
                        // Rebuilds the same options as onCreate, step for step, so the sign-out
                        // client is configured like the one used for signing in.
                        GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
                        Objects.requireNonNull(defaultOptions, "null reference");
                        Set<Scope> scopes = new HashSet<>(defaultOptions.b);
                        boolean serverAuthCodeRequested = defaultOptions.e;
                        boolean forceCodeForRefreshToken = defaultOptions.f;
                        boolean idTokenRequested = defaultOptions.d;
                        String serverClientId = defaultOptions.q;
                        Account account = defaultOptions.c;
                        String hostedDomain = defaultOptions.r;
                        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.h0(defaultOptions.s);
                        String logSessionId = defaultOptions.t;
                        scopes.add(GoogleSignInOptions.w);
                        if (scopes.contains(GoogleSignInOptions.z)) {
                            Scope replacedScope = GoogleSignInOptions.y;
                            if (scopes.contains(replacedScope)) {
                                scopes.remove(replacedScope);
                            }
                        }
                        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                            scopes.add(GoogleSignInOptions.x);
                        }
                        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                        new SignInClient(this, gso).signOut();
                    }
                } else {
                    try {
                        // The referral code is removed before any user field is parsed. If parsing
                        // fails afterwards, the code is already gone from preferences.
                        preferences.prefs.edit().remove(getString(R.string.referral_code)).apply();
                        // A missing "user" object or any missing key throws into the inner catch.
                        // Fields stored before the failing key stay in preferences. For example,
                        // if "phone" is absent, id and email are already saved.
                        JSONObject user = jsonObject.getJSONObject("user");
                        preferences.putPreference(getString(R.string.id), user.getString(getString(R.string.id)));
                        preferences.putPreference(getString(R.string.email), user.getString(getString(R.string.email)));
                        preferences.putPreference(getString(R.string.phone), user.getString(getString(R.string.phone)));
                        // uat and remaining_joke_reading are read from the top-level object, while
                        // id, email, phone and balance come from "user". The stored preference
                        // keys are the resource strings, except balance, which is stored under
                        // user_balance.
                        preferences.putPreference(getString(R.string.uat), jsonObject.getString(getString(R.string.uat)));
                        preferences.putPreference(getString(R.string.user_balance), user.getString("balance"));
                        preferences.putPreference(getString(R.string.remaining_joke_reading), jsonObject.getString(getString(R.string.remaining_joke_reading)));
                        Intent intent = new Intent(this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the current task, so pressing
                        // Back in MainActivity does not return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        builder.title = "Error";
                        builder.description = "Something Is Wrong Please Retry";
                        builder.descriptionTextColor = Color.parseColor("#000000");
                        builder.positiveBtnText = "Ok";
                        builder.cancellable = true;
                        builder.animation = 3;
                        builder.setIcon(R.drawable.ic_warning, 20);
                        builder.positiveListener = new AlertDialogCallback() {
                            @Override
                            public void onButtonClicked(String value) {

                            }
                        };
                        builder.show();
                        // Sign out any Google account that is still signed in
                        if (SignInHelper.getLastSignedInAccount(this) != null) {
                            GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
                            Objects.requireNonNull(defaultOptions, "null reference");
                            Set<Scope> scopes = new HashSet<>(defaultOptions.b);
                            boolean serverAuthCodeRequested = defaultOptions.e;
                            boolean forceCodeForRefreshToken = defaultOptions.f;
                            boolean idTokenRequested = defaultOptions.d;
                            String serverClientId = defaultOptions.q;
                            Account account = defaultOptions.c;
                            String hostedDomain = defaultOptions.r;
                            Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.h0(defaultOptions.s);
                            String logSessionId = defaultOptions.t;
                            scopes.add(GoogleSignInOptions.w);
                            if (scopes.contains(GoogleSignInOptions.z)) {
                                Scope replacedScope = GoogleSignInOptions.y;
                                if (scopes.contains(replacedScope)) {
                                    scopes.remove(replacedScope);
                                }
                            }
                            if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                                scopes.add(GoogleSignInOptions.x);
                            }
                            GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                                    serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                            new SignInClient(this, gso).signOut();
                        }
                    }
                }
            } catch (JSONException e) {
                // Reached when the reply is not JSON or an error reply has no "message".
                e.printStackTrace();
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.title = "Error";
                builder.description = "Something Is Wrong Please Retry";
                builder.descriptionTextColor = Color.parseColor("#000000");
                builder.positiveBtnText = "Ok";
                builder.cancellable = true;
                builder.animation = 3;
                builder.setIcon(R.drawable.ic_warning, 20);
                builder.positiveListener = new AlertDialogCallback() {
                    @Override
                    public void onButtonClicked(String value) {

                    }
                };
                builder.show();
                // Sign out any Google account that is still signed in
                if (SignInHelper.getLastSignedInAccount(this) != null) {
                    GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
                    Objects.requireNonNull(defaultOptions, "null reference");
                    Set<Scope> scopes = new HashSet<>(defaultOptions.b);
                    boolean serverAuthCodeRequested = defaultOptions.e;
                    boolean forceCodeForRefreshToken = defaultOptions.f;
                    boolean idTokenRequested = defaultOptions.d;
                    String serverClientId = defaultOptions.q;
                    Account account = defaultOptions.c;
                    String hostedDomain = defaultOptions.r;
                    Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.h0(defaultOptions.s);
                    String logSessionId = defaultOptions.t;
                    scopes.add(GoogleSignInOptions.w);
                    if (scopes.contains(GoogleSignInOptions.z)) {
                        Scope replacedScope = GoogleSignInOptions.y;
                        if (scopes.contains(replacedScope)) {
                            scopes.remove(replacedScope);
                        }
                    }
                    if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                        scopes.add(GoogleSignInOptions.x);
                    }
                    GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                            serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                    new SignInClient(this, gso).signOut();
                }
            }
        }
        // Mirrors the sign-up branch with two differences: it does not remove the referral code,
        // and it has no inner try. A missing field in a success reply therefore falls into this
        // block's catch.
        if (requestId.equals(getString(R.string.login))) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (requestCode != 200) {
                    String message = jsonObject.getString("message");
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    builder.title = "Error";
                    builder.description = message;
                    builder.descriptionTextColor = Color.parseColor("#000000");
                    builder.positiveBtnText = "Ok";
                    builder.cancellable = true;
                    builder.animation = 3;
                    builder.setIcon(R.drawable.ic_warning, 20);
                    builder.positiveListener = new AlertDialogCallback() {
                        @Override
                        public void onButtonClicked(String value) {

                        }
                    };
                    builder.show();
                    // Sign out any Google account that is still signed in
                    if (SignInHelper.getLastSignedInAccount(this) != null) {
                        GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
                        Objects.requireNonNull(defaultOptions, "null reference");
                        Set<Scope> scopes = new HashSet<>(defaultOptions.b);
                        boolean serverAuthCodeRequested = defaultOptions.e;
                        boolean forceCodeForRefreshToken = defaultOptions.f;
                        boolean idTokenRequested = defaultOptions.d;
                        String serverClientId = defaultOptions.q;
                        Account account = defaultOptions.c;
                        String hostedDomain = defaultOptions.r;
                        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.h0(defaultOptions.s);
                        String logSessionId = defaultOptions.t;
                        scopes.add(GoogleSignInOptions.w);
                        if (scopes.contains(GoogleSignInOptions.z)) {
                            Scope replacedScope = GoogleSignInOptions.y;
                            if (scopes.contains(replacedScope)) {
                                scopes.remove(replacedScope);
                            }
                        }
                        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                            scopes.add(GoogleSignInOptions.x);
                        }
                        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                        new SignInClient(this, gso).signOut();
                    }
                } else {
                    // Same fields and keys as the sign-up success path. The success path writes
                    // each field as it is read, with nothing cleared first.
                    JSONObject user = jsonObject.getJSONObject("user");
                    preferences.putPreference(getString(R.string.id), user.getString(getString(R.string.id)));
                    preferences.putPreference(getString(R.string.email), user.getString(getString(R.string.email)));
                    preferences.putPreference(getString(R.string.phone), user.getString(getString(R.string.phone)));
                    preferences.putPreference(getString(R.string.uat), jsonObject.getString(getString(R.string.uat)));
                    preferences.putPreference(getString(R.string.user_balance), user.getString("balance"));
                    preferences.putPreference(getString(R.string.remaining_joke_reading), jsonObject.getString(getString(R.string.remaining_joke_reading)));
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.title = "Error";
                builder.description = "Something Is Wrong Please Retry";
                builder.descriptionTextColor = Color.parseColor("#000000");
                builder.positiveBtnText = "Ok";
                builder.cancellable = true;
                builder.animation = 3;
                builder.setIcon(R.drawable.ic_warning, 20);
                builder.positiveListener = new AlertDialogCallback() {
                    @Override
                    public void onButtonClicked(String value) {

                    }
                };
                builder.show();
                // Sign out any Google account that is still signed in
                if (SignInHelper.getLastSignedInAccount(this) != null) {
                    GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
                    Objects.requireNonNull(defaultOptions, "null reference");
                    Set<Scope> scopes = new HashSet<>(defaultOptions.b);
                    boolean serverAuthCodeRequested = defaultOptions.e;
                    boolean forceCodeForRefreshToken = defaultOptions.f;
                    boolean idTokenRequested = defaultOptions.d;
                    String serverClientId = defaultOptions.q;
                    Account account = defaultOptions.c;
                    String hostedDomain = defaultOptions.r;
                    Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.h0(defaultOptions.s);
                    String logSessionId = defaultOptions.t;
                    scopes.add(GoogleSignInOptions.w);
                    if (scopes.contains(GoogleSignInOptions.z)) {
                        Scope replacedScope = GoogleSignInOptions.y;
                        if (scopes.contains(replacedScope)) {
                            scopes.remove(replacedScope);
                        }
                    }
                    if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                        scopes.add(GoogleSignInOptions.x);
                    }
                    GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                            serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                    new SignInClient(this, gso).signOut();
                }
            }

        }
    }

    /**
     * Only the login button is wired to this listener in onCreate. Its path checks the phone
     * field, obtains a reCAPTCHA token, and then either logs in directly or starts Google sign-in.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
            // getText is wrapped in requireNonNull, so a null Editable throws. Only the length is
            // checked here: any ten characters pass.
            if (Objects.requireNonNull(phoneInput.getText()).toString().length() != 10) {
                Toast.makeText(this, "Enter Paytm Number", Toast.LENGTH_SHORT).show();
                phoneInput.setError("Enter Valid Paytm Number");
                phoneInput.requestFocus();
                return;
            }

            // This exact number skips both the terms checkbox and Google sign-in. It sends a login
            // request built from the demo_email and demo_id resources plus the token.
            if (phoneInput.getText().toString().equals("7778889990")) {
                // verifyWithRecaptcha returns a Task. The listeners run when it completes, and
                // onClick returns before that.
                Task<RecaptchaApi.RecaptchaTokenResponse> task = new RecaptchaClient(SignUpScreen.this)
                        .verifyWithRecaptcha(siteKey);
                task
                        .addOnSuccessListener(new OnSuccessListener<RecaptchaApi.RecaptchaTokenResponse>() {
                            @Override
                            public void onSuccess(RecaptchaApi.RecaptchaTokenResponse response) {
                                // The token is stored in the field before the worker starts. The
                                // worker receives the token as its third argument.
                                recaptchaToken = response.getTokenResult();
                                // The request id string selects the login branch in onResult. The
                                // activity is passed as both context and result callback.
                                new BackgroundWorker(SignUpScreen.this, SignUpScreen.this, getString(R.string.login), true)
                                        .execute(getString(R.string.demo_email), getString(R.string.demo_id), recaptchaToken);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                // A failed token request ends the attempt here. No request is sent
                                // and the field keeps its previous token.
                                Toast.makeText(SignUpScreen.this, "Login Failed Invalid Recapcha", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // The terms checkbox is checked only on this path, and it is checked before any
                // reCAPTCHA call is made.
                if (termsCheckBox.isChecked()) {
                    Task<RecaptchaApi.RecaptchaTokenResponse> task = new RecaptchaClient(SignUpScreen.this)
                            .verifyWithRecaptcha(siteKey);
                    task
                            .addOnSuccessListener(new OnSuccessListener<RecaptchaApi.RecaptchaTokenResponse>() {
                                @Override
                                public void onSuccess(RecaptchaApi.RecaptchaTokenResponse response) {
                                    // Saved in the field because the sign-up request is sent
                                    // later, from the sign-in result callback, which reads this
                                    // field.
                                    recaptchaToken = response.getTokenResult();
                                    // Sign out any Google account that is still signed in before choosing one again
                                    if (SignInHelper.getLastSignedInAccount(SignUpScreen.this) != null) {
                                        GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
                                        Objects.requireNonNull(defaultOptions, "null reference");
                                        Set<Scope> scopes = new HashSet<>(defaultOptions.b);
                                        boolean serverAuthCodeRequested = defaultOptions.e;
                                        boolean forceCodeForRefreshToken = defaultOptions.f;
                                        boolean idTokenRequested = defaultOptions.d;
                                        String serverClientId = defaultOptions.q;
                                        Account account = defaultOptions.c;
                                        String hostedDomain = defaultOptions.r;
                                        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.h0(defaultOptions.s);
                                        String logSessionId = defaultOptions.t;
                                        scopes.add(GoogleSignInOptions.w);
                                        if (scopes.contains(GoogleSignInOptions.z)) {
                                            Scope replacedScope = GoogleSignInOptions.y;
                                            if (scopes.contains(replacedScope)) {
                                                scopes.remove(replacedScope);
                                            }
                                        }
                                        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                                            scopes.add(GoogleSignInOptions.x);
                                        }
                                        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                                                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                                        new SignInClient(SignUpScreen.this, gso).signOut();
                                    }
                                    // Uses the client built in onCreate with the rebuilt options.
                                    Intent signInIntent = signInClient.getSignInIntent();
                                    // The second argument is the launch options, passed as null.
                                    // The result arrives in the signInLauncher callback.
                                    signInLauncher.launch(signInIntent, null);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(SignUpScreen.this, "Login Failed Invalid Recapcha", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    // Shown on a non-demo number when the box is unchecked. No reCAPTCHA call is
                    // made in that case.
                    Toast.makeText(this, "Accept Terms and Condition", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Opens PP or TNC when a click from the view with that id reaches this listener.
            if (v.getId() == R.id.pp_text) {
                Intent intent = new Intent(this, PP.class);
                startActivity(intent);
            } else if (v.getId() == R.id.tnc_text) {
                Intent intent = new Intent(this, TNC.class);
                startActivity(intent);
            }
        }
    }

    // Connects to the Play Store install referrer service and stores the referral code it reports
    private void getInstallReferrer(ReferrerClientImpl client) {
        // Reports setup through a numeric response code. Only code 0 leads to reading the
        // referrer; every other code is ignored without retry or message.
        ReferrerStateListener listener = new ReferrerStateListener() {
            @Override
            public void onSetupFinished(int responseCode) {
                if (responseCode == 0) {
                    try {
                        // Reads the "install_referrer" string from the details bundle. If the key
                        // is absent, Bundle.getString returns null, and that null is what gets
                        // stored.
                        String ref = ((Bundle) installReferrerClient.getInstallReferrer().details).getString("install_referrer");
                        ReferrerClientImpl referrerClient = (ReferrerClientImpl) installReferrerClient;
                        // After reading, the client is marked state 3 and its binding is released.
                        // A later call on this same client takes the "already closed" branch
                        // below.
                        referrerClient.clientState = 3;
                        if (referrerClient.serviceConnection != null) {
                            Logger.verbose("InstallReferrerClient", "Unbinding from service.");
                            // unbindService is called only when a connection was recorded. The
                            // connection is cleared straight after so it is not unbound twice.
                            referrerClient.context.unbindService(referrerClient.serviceConnection);
                            referrerClient.serviceConnection = null;
                        }
                        referrerClient.service = null;
                        // This value is sent as the last argument of the sign-up request. It is
                        // removed again from preferences after a successful sign-up reply.
                        preferences.putPreference(getString(R.string.referral_code), ref);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // When the client is already ready, the listener runs synchronously with code 0, so the
        // referrer is read before this method returns.
        if (client.isReady()) {
            Logger.verbose("InstallReferrerClient", "Service connection is valid. No need to re-initialize.");
            listener.onSetupFinished(0);
            return;
        }
        // The log messages of the branches tie state 1 to a connection in progress and state 3 to
        // a closed client. Any other state starts a new setup.
        int state = client.clientState;
        if (state == 1) {
            Logger.warn("InstallReferrerClient", "Client is already in the process of connecting to the service.");
            // Reports code 3 without starting a second bind.
            listener.onSetupFinished(3);
        } else if (state != 3) {
            Logger.verbose("InstallReferrerClient", "Starting install referrer service setup.");
            // Uses an explicit component, so only the named Play Store service can match the query
            // below.
            Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
            intent.setComponent(new ComponentName("com.android.vending",
                    "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
            // If the query returns null or an empty list, or the first entry has no serviceInfo,
            // setup ends with code 2 in the last else.
            List<ResolveInfo> services = client.context.getPackageManager().queryIntentServices(intent, 0);
            ServiceInfo serviceInfo;
            if (services != null && !services.isEmpty() && (serviceInfo = services.get(0).serviceInfo) != null) {
                String packageName = serviceInfo.packageName;
                String name = serviceInfo.name;
                // The resolved service must belong to the expected package and have a name.
                // Otherwise setup ends with code 2.
                if ("com.android.vending".equals(packageName) && name != null) {
                    PackageManager packageManager = client.context.getPackageManager();
                    boolean compatible;
                    try {
                        // Compares the integer versionCode against a fixed threshold. If the
                        // package is not installed, the result is treated as incompatible rather
                        // than thrown.
                        compatible = packageManager.getPackageInfo("com.android.vending",
                                PackageManager.GET_META_DATA).versionCode >= 80837300;
                    } catch (PackageManager.NameNotFoundException e) {
                        compatible = false;
                    }
                    if (compatible) {
                        // Copies the intent so the bind uses an intent separate from the one
                        // passed to the query.
                        Intent serviceIntent = new Intent(intent);
                        // The connection is recorded on the client before binding. The read path
                        // above relies on this field to unbind later.
                        ReferrerClientImpl.ReferrerServiceConnection connection = client.new ReferrerServiceConnection(listener, null);
                        client.serviceConnection = connection;
                        boolean bound;
                        try {
                            // A SecurityException resets the state to 0 and reports code 4, with
                            // no retry.
                            bound = client.context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
                        } catch (SecurityException e) {
                            Logger.warn("InstallReferrerClient", "No permission to connect to service.");
                            client.clientState = 0;
                            listener.onSetupFinished(4);
                            return;
                        }
                        // On a successful bind no callback is made here. Any later report to the
                        // listener comes through the connection object.
                        if (bound) {
                            Logger.verbose("InstallReferrerClient", "Service was bonded successfully.");
                        } else {
                            Logger.warn("InstallReferrerClient", "Connection to service is blocked.");
                            // A refused bind resets the state to 0 and reports code 1.
                            client.clientState = 0;
                            listener.onSetupFinished(1);
                        }
                    } else {
                        Logger.warn("InstallReferrerClient",
                                "Play Store missing or incompatible. Version 8.3.73 or later required.");
                        // An old or missing Play Store resets the state to 0 and reports code 2,
                        // the same code as a missing service.
                        client.clientState = 0;
                        listener.onSetupFinished(2);
                    }
                } else {
                    Logger.warn("InstallReferrerClient",
                            "Play Store missing or incompatible. Version 8.3.73 or later required.");
                    client.clientState = 0;
                    listener.onSetupFinished(2);
                }
            } else {
                client.clientState = 0;
                Logger.verbose("InstallReferrerClient", "Install Referrer service unavailable on device.");
                listener.onSetupFinished(2);
            }
        } else {
            Logger.warn("InstallReferrerClient", "Client was already closed and can't be reused. Please create another instance.");
            // Reports code 3, the same code as a connection already in progress, so the listener
            // cannot tell the two cases apart.
            listener.onSetupFinished(3);
        }
    }

    /**
     * Registered in a field initializer, so registration happens during construction. The activity
     * result API requires registration to happen before the activity is started.
     */
    public ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Any result other than RESULT_OK, including the user backing out of the
                    // chooser, shows the error toast and sends nothing.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Reads the last signed-in account rather than the returned intent. If
                        // none is stored, the attempt ends with a toast.
                        GoogleSignInAccount account = SignInHelper.getLastSignedInAccount(SignUpScreen.this);
                        if (account != null) {
                            // Argument order: display name, email, phone field text, device id,
                            // account id, reCAPTCHA token, stored referral code. The phone text is
                            // read now, so edits made while the chooser was open are included.
                            new BackgroundWorker(SignUpScreen.this, SignUpScreen.this, getString(R.string.signup), true)
                                    .execute(account.getDisplayName(), account.getEmail(), phoneInput.getText().toString(), androidId, account.getId(), recaptchaToken, preferences.getPreference(getString(R.string.referral_code)));
                        } else {
                            Toast.makeText(SignUpScreen.this, "Login Failed", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SignUpScreen.this, "Error Login Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    static {
        // A static initializer runs once when the class is initialised, before any instance field
        // such as siteKey is built. Without it, the native call in that initializer would fail.
        System.loadLibrary("buddynews");
    }

    /**
     * Declared native, so its body comes from the library loaded above. Calling it before that
     * load would throw UnsatisfiedLinkError.
     */
    public native String ys();
}
