package webauth

import android.content.Context
import activityresult.ResultErrorCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.authentication.AuthProvider

/**
 * Stand-in for the partner's web sign-in page (a third-party sign-in service, which is not
 * rebuilt here; the backend stand-in refuses its logins too): shown in place of the page, it
 * tells the login screen that the sign-in failed.
 */
class ProviderWebView(private val context: Context, private val callback: ResultErrorCallback) {

    @Composable
    fun Content() {
        LaunchedEffect(Unit) {
            callback.onFailure(AuthProvider.TECHNOGYM, Throwable("The partner's sign-in page is not available"))
        }
    }
}
