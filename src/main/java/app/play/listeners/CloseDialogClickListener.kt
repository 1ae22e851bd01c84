/*
 * Dialog button handler with the same effect as closing the app: requires sdkManager to be set,
 * clears its current value if any, then finishes the splash activity.
 */
package app.play.listeners

import android.content.DialogInterface
import com.jalrilia.trainingapps.helper.SplashScreenActivity

class CloseDialogClickListener(val activity: SplashScreenActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int){
        with(activity) {
            val manager = sdkManager!!
            if (manager.current != null) {
                manager.current = null
            }
            finish()
        }
    }
}
