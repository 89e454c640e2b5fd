// Stand-in for play-services-auth's GoogleSignInClient: the sign-in intent for the host to answer, and sign-out.
package signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class SignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public SignInClient(Context context, GoogleSignInOptions options) {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public void signOut() {
        SignInHelper.account = null;
    }
}
