/*
 * Runs the login screen. A tap on the login button first gets a reCAPTCHA token, then signs out
 * any cached Google account and launches Google sign-in through signInLauncher. When that activity
 * returns OK, a BackgroundWorker posts the signed-in account's email and id together with the
 * token, and its reply comes back to onResult. A 200 reply stores the user's session fields in
 * sessionStore and opens MainActivity as a new task. Any other reply, or a body that cannot be
 * parsed, shows an error dialog and signs the Google account out. recaptchaToken is the state
 * shared between the click handler and the launcher callback.
 */
package com.minelio.buddynews;

import android.accounts.Account;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;

import app.support.LoginLinkListener;
import app.support.PreferenceStore;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import recaptcha.RecaptchaApi;
import recaptcha.RecaptchaClient;

import signin.SignInClient;
import signin.SignInHelper;

import app.dialogs.AlertDialogBuilder;
import app.dialogs.AlertDialogCallback;

/**
 * Acts as the click listener for the login button and as the ResultCallback for the login
 * BackgroundWorker it starts.
 */
public class LoginScreen extends AppCompatActivity implements View.OnClickListener, BackgroundWorker.ResultCallback{
    public SignInClient signInClient;
    public TextView signUpText,ppText,tncText;
    public Button loginButton;
    public PreferenceStore sessionStore;
    public static final int loginRequestCode = 0;
    /**
     * Empty until reCAPTCHA succeeds in onClick. The launcher callback sends whatever value this
     * holds, so it must be set before the sign-in intent is launched, and onSuccess does that in
     * this order.
     */
    public String recaptchaToken = "";
    /**
     * Runs per instance by calling the native y(). This works because the static block at the end
     * loads the native library during class initialization, before any constructor runs field
     * initializers. The returned text is Base64-decoded with DEFAULT flags and used as the
     * reCAPTCHA site key.
     */
    public String siteKey = new String(Base64.decode(y(),Base64.DEFAULT));

    @Override
    public void onResult(String result, String type, int statusCode) {
        // Only replies tagged with the login string are handled; other types are ignored. A
        // JSONException from parsing or from any missing key lands in the catch. A 200 reply that
        // lacks one of the fields read below therefore shows the generic error, and preferences
        // already written before the missing key stay written.
        if(type.equals(getString(R.string.login))){
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(statusCode == 200){
                    JSONObject userObject = jsonObject.getJSONObject("user");
                    // The id, email and phone values are read under the same resource strings they
                    // are stored under. balance is read from a literal field name and stored under
                    // the user_balance key.
                    sessionStore.putPreference(getString(R.string.id),userObject.getString(getString(R.string.id)));
                    sessionStore.putPreference(getString(R.string.email),userObject.getString(getString(R.string.email)));
                    sessionStore.putPreference(getString(R.string.phone),userObject.getString(getString(R.string.phone)));
                    // uat and the remaining-reading count are read from the top-level object, not
                    // from user.
                    sessionStore.putPreference(getString(R.string.uat),jsonObject.getString(getString(R.string.uat)));
                    sessionStore.putPreference(getString(R.string.user_balance),userObject.getString("balance"));
                    sessionStore.putPreference(getString(R.string.remaining_joke_reading),jsonObject.getString(getString(R.string.remaining_joke_reading)));
                    Intent mainActivity = new Intent(LoginScreen.this,MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes LoginScreen from the back stack, so Back
                    // from MainActivity does not return here.
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainActivity);
                }else{
                    // The error text comes from the reply's message field. If that key is absent
                    // this line throws, and the catch shows the generic dialog instead.
                    String error = jsonObject.getString("message");
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                    dialogBuilder.title = "Error";
                    dialogBuilder.description = error;
                    dialogBuilder.descriptionTextColor = Color.parseColor("#000000");
                    dialogBuilder.positiveBtnText = "Ok";
                    dialogBuilder.cancellable = true;
                    dialogBuilder.animation = 3;
                    dialogBuilder.setIcon(R.drawable.ic_warning, 20);
                    // Nothing extra runs when the positive button is pressed.
                    dialogBuilder.positiveListener = new AlertDialogCallback() {
                        @Override
                        public void onButtonClicked(String s) {

                        }
                    };
                    dialogBuilder.show();
                    // Signs out only when a Google account is cached, so a rejected server login
                    // does not leave that account signed in for the next attempt.
                    GoogleSignInAccount gAccount = SignInHelper.getLastSignedInAccount(this);
                    if (gAccount != null) {
                        // rebuild the default sign-in options with one extra scope
                        GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
                        new HashSet<>();
                        new HashMap<>();
                        Objects.requireNonNull(defaultOptions, "null reference");
                        // Copies the defaults' scopes into a new set, so the additions below
                        // change only this copy.
                        Set<Scope> scopes = new HashSet<>(defaultOptions.b);
                        // All other fields are carried over unchanged, so the new options differ
                        // from the defaults only in their scope list.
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
                            Scope scope = GoogleSignInOptions.y;
                            if (scopes.contains(scope)) {
                                scopes.remove(scope);
                            }
                        }
                        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                            scopes.add(GoogleSignInOptions.x);
                        }
                        // The same construction appears four times in this class: twice here in
                        // onResult, once in onClick and once in onCreate. A change to the scope
                        // logic must be made in every copy, or the sign-out clients and
                        // signInClient will differ.
                        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                        new SignInClient(this, options).signOut();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached when the body is not JSON or a required key is missing. It shows a fixed
                // message and then signs out the same way as the non-200 path.
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                dialogBuilder.title = "Error";
                dialogBuilder.description = "Something Is Wrong Please Retry";
                dialogBuilder.descriptionTextColor = Color.parseColor("#000000");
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
                GoogleSignInAccount gAccount = SignInHelper.getLastSignedInAccount(this);
                if (gAccount != null) {
                    // rebuild the default sign-in options with one extra scope
                    GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
                    new HashSet<>();
                    new HashMap<>();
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
                        Scope scope = GoogleSignInOptions.y;
                        if (scopes.contains(scope)) {
                            scopes.remove(scope);
                        }
                    }
                    if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                        scopes.add(GoogleSignInOptions.x);
                    }
                    GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                            serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                    new SignInClient(this, options).signOut();
                }
            }
        }
    }

    /**
     * Registered in a field initializer because AndroidX requires registration before the activity
     * is started. Registering later, for example inside onClick, throws.
     */
    public ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {
            ActivityResult activityResult = (ActivityResult) result;
            // Only RESULT_OK continues. Any other result code, such as backing out of the Google
            // sign-in screen, shows the generic failure toast.
            if (activityResult.getResultCode() == RESULT_OK) {
                // Reads the account from the sign-in cache instead of from the returned Intent.
                GoogleSignInAccount account = SignInHelper.getLastSignedInAccount(LoginScreen.this);
                if (account != null) {
                    BackgroundWorker backgroundWorker = new BackgroundWorker(LoginScreen.this,LoginScreen.this,getString(R.string.login),true);
                    // Argument order is email, Google id, then the reCAPTCHA token. The worker's
                    // reply arrives at onResult with the login type set here.
                    backgroundWorker.execute(account.getEmail(),account.getId(),recaptchaToken);
                } else {
                    Toast.makeText(LoginScreen.this, "Login Failed", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginScreen.this, "Error Login Failed", Toast.LENGTH_SHORT).show();
            }
        }
    });

    /**
     * Implemented in the native library loaded by the static block.
     */
    public native String y();

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.login_button){
            // A new token is requested on every tap, so each login attempt carries its own token.
            new RecaptchaClient(this).verifyWithRecaptcha(siteKey).addOnSuccessListener(new OnSuccessListener<RecaptchaApi.RecaptchaTokenResponse>() {
                @Override
                public void onSuccess(RecaptchaApi.RecaptchaTokenResponse response) {
                    recaptchaToken = response.getTokenResult();
                    // A cached account is signed out before the sign-in intent is launched, so the
                    // flow does not start from a previously cached account.
                    GoogleSignInAccount gAccount = SignInHelper.getLastSignedInAccount(LoginScreen.this);
                    if (gAccount != null) {
                        // rebuild the default sign-in options with one extra scope
                        GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
                        new HashSet<>();
                        new HashMap<>();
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
                            Scope scope = GoogleSignInOptions.y;
                            if (scopes.contains(scope)) {
                                scopes.remove(scope);
                            }
                        }
                        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                            scopes.add(GoogleSignInOptions.x);
                        }
                        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                        new SignInClient(LoginScreen.this, options).signOut();
                    }
                    // signInClient was created in onCreate with the same rebuilt options.
                    Intent intent = signInClient.getSignInIntent();
                    signInLauncher.launch(intent, null);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    // On failure no sign-in starts, and recaptchaToken keeps whatever value it
                    // held before.
                    Toast.makeText(LoginScreen.this,"Login Failed Invalid Recapcha",Toast.LENGTH_SHORT).show();
                }
            });

        }else{
            Intent intent;
            // Any other view id returns without starting an activity.
            if(v.getId() == R.id.pp_text){
                intent = new Intent(this, PP.class);
            }else if(v.getId() == R.id.tnc_text){
                intent = new Intent(this,TNC.class);
            }else{
                return;
            }
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        sessionStore = new PreferenceStore(this);
        // rebuild the default sign-in options with one extra scope
        GoogleSignInOptions gSignInOptions = GoogleSignInOptions.u;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(gSignInOptions, "null reference");
        Set<Scope> scopes = new HashSet<>(gSignInOptions.b);
        boolean serverAuthCodeRequested = gSignInOptions.e;
        boolean forceCodeForRefreshToken = gSignInOptions.f;
        boolean idTokenRequested = gSignInOptions.d;
        String serverClientId = gSignInOptions.q;
        Account account = gSignInOptions.c;
        String hostedDomain = gSignInOptions.r;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.h0(gSignInOptions.s);
        String logSessionId = gSignInOptions.t;
        scopes.add(GoogleSignInOptions.w);
        if (scopes.contains(GoogleSignInOptions.z)) {
            Scope scope = GoogleSignInOptions.y;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.x);
        }
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);

        // signInClient keeps these options. It is the client whose sign-in intent onClick
        // launches.
        signInClient = new SignInClient(this, options);

        signUpText = findViewById(R.id.click_to_signup);
        ppText = findViewById(R.id.pp_text);
        tncText = findViewById(R.id.tnc_text);
        CheckBox tncCheckBox = findViewById(R.id.tnc_checkbox);
        loginButton = findViewById(R.id.login_button);
        // OR-ing in the underline flag keeps each view's existing paint flags.
        ppText.setPaintFlags(ppText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tncText.setPaintFlags(tncText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        signUpText.setPaintFlags(signUpText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Only the login button routes to onClick. The three text links each get their own
        // LoginLinkListener with a distinct integer argument.
        loginButton.setOnClickListener(this);
        ppText.setOnClickListener(new LoginLinkListener(LoginScreen.this,0));
        tncText.setOnClickListener(new LoginLinkListener(LoginScreen.this,1));
        signUpText.setOnClickListener(new LoginLinkListener(LoginScreen.this,2));

    }

    static {
        // Runs at class initialization, before any instance's field initializer calls the native
        // y().
        System.loadLibrary("buddynews");
    }
}
