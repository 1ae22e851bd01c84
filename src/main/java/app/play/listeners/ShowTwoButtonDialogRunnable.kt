/*
 * Runnable that shows a non-cancelable alert on the splash activity with a positive button, a
 * negative button and a caller-chosen icon; each text and listener may be null, and back or
 * outside taps do not dismiss it.
 */
package app.play.listeners

import android.app.AlertDialog
import android.content.DialogInterface
import com.jalrilia.trainingapps.helper.SplashScreenActivity

class ShowTwoButtonDialogRunnable(val activity: SplashScreenActivity, val title:String?, val message:String?, val positiveText:String?, val positiveListener: DialogInterface.OnClickListener?
                   , val negativeText:String?, val negativeListener: DialogInterface.OnClickListener?, val iconResId: Int): Runnable {

    override fun run() {
        activity.apply {
            AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(false)
                .setIcon(iconResId)
                .show()
        }
    }
}
