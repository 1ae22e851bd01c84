// Stand-in for Google Sign-In's entry point (com.google.android.gms:play-services-auth): sign-in is
// a service not rebuilt here. GoogleSignInOptions and GoogleSignInAccount are the real classes
// (play-services-base). The sign-in screen belongs to Google Play services: its intent finds
// nothing to answer it here, and reading a result reports that sign-in is unavailable, so the
// app's own failure path runs.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "Google sign-in is not available in this build")));
    }
}
