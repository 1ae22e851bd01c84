package com.jalrilia.trainingapps.helper.onboarding.connection

import activityresult.ActivityLauncher
import activityresult.ResultErrorCallback
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import app.authentication.AuthProvider

/**
 * Stand-in for the Decathlon sign-in (a third-party sign-in service, which is not rebuilt here;
 * the backend stand-in refuses its logins too): launching it tells the login screen that the
 * sign-in failed.
 */
class DecathlonConnectionManager(
    private val context: Context,
    private val callback: ResultErrorCallback,
) : ActivityLauncher {

    override fun launch(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
        callback.onFailure(AuthProvider.DECATHLON, Throwable("Decathlon sign-in is not available"))
    }

    override fun onResult(request: AuthProvider, result: ActivityResult) = Unit

    override fun showMessage(message: String?) = Unit
}
