package unnamed

import android.app.Dialog
import android.content.DialogInterface
import app.core2.AppUtils

/** "Yes" to the app-feedback question: the app's store page opens, where it can be rated. */
enum class FeedbackPositiveListener : DialogInterface.OnClickListener {
    INSTANCE;

    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = (dialog as Dialog).context
        AppUtils.openUri(context, "https://play.google.com/store/apps/details?id=" + context.packageName)
    }
}
