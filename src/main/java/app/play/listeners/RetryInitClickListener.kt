/*
 * Retry button handler: dismisses the dialog, then calls the splash activity's init() to run
 * initialization again.
 */
package app.play.listeners

import android.content.DialogInterface
import com.jalrilia.trainingapps.helper.SplashScreenActivity

class RetryInitClickListener(val activity: SplashScreenActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.apply{
            dialog.dismiss()
            init()
        }
    }
}
