package unnamed

import android.app.ProgressDialog
import app.core2.AppUtils
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import com.jalrilia.training.user.UserObject

/**
 * Opens the page of an external-link dialog once the user has been fetched again: the web account
 * page for sharing and subscribing, the given address otherwise. Without a signed-in user nothing
 * opens.
 */
class ExternalLinkCallback(
    private val action: BottomNavigationActivity.ExternalLinkDialogAction,
    private val progress: ProgressDialog,
    private val result: ExternalLinkDialogResult
) {

    fun onUserFetched(user: UserObject?) {
        progress.dismiss()
        if (user == null) return
        val uri = when (action.key) {
            ExternalLinkType.KEY_SHARING, ExternalLinkType.KEY_SUBSCRIBE -> ACCOUNT_URL
            ExternalLinkType.KEY_OTHER_URL -> action.url
        } ?: return
        result.uri = uri
        AppUtils.openUri(action.activity, uri)
    }

    companion object {
        /** The web account page (the settings screen's deep link names the same page). */
        const val ACCOUNT_URL = "https://dashboard.app.example/fr/account"
    }
}
