// Stand-in for play-services-auth's store of the signed-in Google account (GoogleSignIn.getLastSignedInAccount).
// The host (a test, or whoever plays the sign-in screen) picks the account with pickAccount, then answers
// the sign-in intent with RESULT_OK.
package signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInHelper {

    static GoogleSignInAccount account;

    public static void pickAccount(GoogleSignInAccount picked) {
        account = picked;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }
}
