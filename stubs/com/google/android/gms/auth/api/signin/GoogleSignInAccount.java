// Stand-in for play-services-auth's GoogleSignInAccount, with the short field names the app reads.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String b;
    public final String d;
    public final String e;

    public GoogleSignInAccount(String id, String email, String displayName) {
        b = id;
        d = email;
        e = displayName;
    }
}
