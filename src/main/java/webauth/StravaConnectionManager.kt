package webauth

import activityresult.ActivityLauncher
import activityresult.ResultErrorCallback
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import app.authentication.AuthProvider
import app.core.AppConfig

/**
 * Stand-in for the Strava sign-in (a third-party sign-in service, which is not rebuilt here; the
 * backend stand-in refuses its logins too): launching it tells the login screen that the sign-in
 * failed.
 */
class StravaConnectionManager(
    private val callback: ResultErrorCallback,
    private val context: Context,
    private val config: AppConfig,
) : ActivityLauncher {

    override fun launch(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
        callback.onFailure(AuthProvider.STRAVA, Throwable("Strava sign-in is not available"))
    }

    override fun onResult(request: AuthProvider, result: ActivityResult) = Unit

    override fun showMessage(message: String?) = Unit
}
