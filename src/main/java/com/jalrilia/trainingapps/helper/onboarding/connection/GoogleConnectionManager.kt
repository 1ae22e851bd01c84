/*
 * Runs Google sign-in through the Activity Result API. launch builds sign-in options that request
 * the email, gets the client's sign-in intent and hands it to the caller's launcher. The owner
 * must route that launcher's result into onResult, which serializes the account to JSON and sends
 * it to callback.onMessage. Any other outcome goes to callback.onFailure. launch must therefore
 * come before onResult.
 */
package com.jalrilia.trainingapps.helper.onboarding.connection

import activityresult.ActivityLauncher
import activityresult.ResultErrorCallback
import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.annotation.Keep
import app.authentication.AuthProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import logging.AppLogger

/**
 * Manage user Google authentication.
 *
 * Launch login page.
 */
class GoogleConnectionManager
    internal constructor(
        private val activity: Activity,
        private val callback: ResultErrorCallback) : ActivityLauncher {

    /** 1- Ask the user to authenticate. */
    override fun launch(startForResult: ManagedActivityResultLauncher<Intent, ActivityResult>) {
        val gso : GoogleSignInOptions = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        val signInClient = GoogleSignIn.getClient(activity, gso)
        val signInIntent = signInClient.signInIntent
        // The result arrives asynchronously in the launcher's callback, not as a return value.
        startForResult.launch(signInIntent)
    }

    // Messages passed here are ignored.
    override fun showMessage(message: String?) {}

    /**
     * 2- Process the authentication result.
     *
     * @param result Result from authentication activity
     */
    override fun onResult(
        provider: AuthProvider,
        result: ActivityResult
    ) {
        // Any non-OK code, including a user cancel, is reported as a generic failure.
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            // When the result is OK but carries no data intent, neither callback is called.
            if (intent != null) {
                // The task is built from the returned intent, so isSuccessful can be read right
                // away without waiting.
                val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
                if (task.isSuccessful) {
                    AppLogger.logger.apply {
                        setTag("Authentication")
                        log("Google sign in succeeded")
                    }
                    // The callback receives the account data as JSON, built from the
                    // account.
                    callback.onMessage(
                        provider,
                        Gson()
                            .toJson(GoogleData(task.result))
                    )
                } else {
                    // The task's own exception is passed on when there is one; otherwise a generic
                    // Throwable is used.
                    callback.onFailure(
                        provider,
                        task.exception ?: Throwable("Google sign in failed")
                    )
                }
            }
        } else {
            callback.onFailure(
                provider,
                Throwable("Google sign in failed")
            )
        }
    }


    /**
     * Data class from Google authentication.
     */
    @Keep
    data class GoogleData(
        val id: String?,
        val email: String?,
        val name: String?,
        val firstName: String?,
        val lastName: String?,
        val picture: String?,
        @SerializedName("refresh_token") val refreshToken: String?
    ) {
        /**
         * Maps displayName to name, givenName to firstName, familyName to lastName and
         * serverAuthCode to refreshToken. Gson writes refreshToken under the key refresh_token and
         * the other fields under their property names. The string template turns a null photoUrl
         * into the text "null".
         */
        constructor(googleData: GoogleSignInAccount) : this(
            googleData.id,
            googleData.email,
            googleData.displayName,
            googleData.givenName,
            googleData.familyName,
            "${googleData.photoUrl}",
            googleData.serverAuthCode)
    }
}
