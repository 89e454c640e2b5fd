// Stand-in for play-services-auth's sign-in options extension (none is used; the options carry a map of them).
package com.google.android.gms.auth.api.signin.internal;

public class GoogleSignInOptionsExtensionParcelable {
}
