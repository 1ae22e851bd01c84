/*
 * Runnable that shows a non-cancelable alert on the splash activity with a title, an optional
 * message and a single neutral button, so the user can leave it only by pressing that button.
 */
package app.play.listeners

import android.app.AlertDialog
import android.content.DialogInterface
import com.jalrilia.trainingapps.helper.SplashScreenActivity

class ShowNeutralDialogRunnable(
                     val activity: SplashScreenActivity,val title:String, val message:String?, val buttonText:String
                    , val buttonListener: DialogInterface.OnClickListener): Runnable {

    override fun run() {
        activity.apply {
            AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(buttonText, buttonListener)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }
    }
}
