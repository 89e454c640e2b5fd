// Stand-in for play-services-auth's GoogleSignInOptions, with the short member names the app reads.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Each argument is kept as given except version, which this stub drops, whereas the real class
 * keeps its version code.
 */
public class GoogleSignInOptions {

    // email, openid (with an ID token), and a scope y that z covers
    public static final Scope w = new Scope("email");
    public static final Scope x = new Scope("openid");
    public static final Scope y = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope z = new Scope("https://www.googleapis.com/auth/games");

    // default sign-in: the user's id and profile
    public static final GoogleSignInOptions u = new GoogleSignInOptions(3,
            new ArrayList<>(Arrays.asList(x, new Scope("profile"))), null, false, false, false, null, null,
            new HashMap<>(), null);

    public final ArrayList<Scope> b;
    public final Account c;
    public final boolean d;
    public final boolean e;
    public final boolean f;
    public final String q;
    public final String r;
    public final Map<Integer, GoogleSignInOptionsExtensionParcelable> s;
    public final String t;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
                               boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
                               String hostedDomain, Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions,
                               String logSessionId) {
        b = scopes;
        c = account;
        d = idTokenRequested;
        e = serverAuthCodeRequested;
        f = forceCodeForRefreshToken;
        q = serverClientId;
        r = hostedDomain;
        s = extensions;
        t = logSessionId;
    }

    // the extensions by their type, as a new map
    public static Map<Integer, GoogleSignInOptionsExtensionParcelable> h0(Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions) {
        return new HashMap<>(extensions);
    }
}
