package unnamed

import android.content.DialogInterface
import app.core2.AppUtils
import com.jalrilia.trainingapps.helper.BottomNavigationActivity
import prefkeys.UrlConstants

/** "No" to the app-feedback question: the help desk opens, where the user can tell what is wrong. */
class FeedbackNegativeListener(private val activity: BottomNavigationActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        AppUtils.openUri(activity, UrlConstants.zendeskUrl)
    }
}
