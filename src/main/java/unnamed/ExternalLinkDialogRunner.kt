package unnamed

import com.jalrilia.trainingapps.helper.BottomNavigationActivity

/**
 * Run shortly after the main screen starts: an intent that opens an outside web page (http or
 * https data) is not followed at once; the external-link dialog asks first.
 */
class ExternalLinkDialogRunner(private val activity: BottomNavigationActivity) : Runnable {

    override fun run() {
        if (activity.isFinishing) return
        val uri = activity.intent?.data ?: return
        if (uri.scheme == "http" || uri.scheme == "https") {
            activity.showExternalLinkDialog(ExternalLinkType.KEY_OTHER_URL, uri.toString())
        }
    }
}
