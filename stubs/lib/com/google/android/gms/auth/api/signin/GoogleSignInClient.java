// Stand-in for Google Sign-In's client (see GoogleSignIn.java).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient(Context context, GoogleSignInOptions options) {}

    /** The intent of Google Play services' sign-in screen. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }
}
