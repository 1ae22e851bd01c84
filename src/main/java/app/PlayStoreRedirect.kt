/*
 * Decides how to update the application. In legacy contexts it builds an UpdateDialog with an
 * ApkDownloadCallback; in all others it runs the wrapped OpenLinkAction.
 */
package app

import android.app.Activity
import android.content.Context
import com.jalrilia.MainViewModel
import com.jalrilia.login.findActivity
import com.jalrilia.trainingapps.helper.UpdateDialog

@Suppress("PrivatePropertyName")
class PlayStoreRedirect(
    private val context: Context,
    private val viewModel: MainViewModel,
    goToPlayStore: OpenLinkAction
): () -> Unit {
    private val goToPlayStore: () -> Unit = goToPlayStore

    override fun invoke() {
        // The !! throws if the context yields no Activity, before either branch runs.
        val activity : Activity = context.findActivity()!!
        if(viewModel.jalriliaContext.isLegacy) {
            UpdateDialog(activity, ApkDownloadCallback())
        }
        else {
            goToPlayStore()
        }
    }
}
