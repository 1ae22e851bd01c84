package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/**
 * The "learn more" button of a feature the equipment can't run: opens the help center in the
 * browser. The code names no article, so the help center's front page opens.
 */
class LearnMoreListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(HELP_CENTER_URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            CrashReporter.instance().record(e)
        }
    }

    companion object {
        const val HELP_CENTER_URL = "https://support.example/hc"
    }
}
