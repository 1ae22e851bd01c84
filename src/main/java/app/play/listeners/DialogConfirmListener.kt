/*
 * On a dialog button press, resumes the splash activity's video controller if there is one, then
 * sends an empty message to the activity's handler.
 */
package app.play.listeners

import android.content.DialogInterface
import android.os.Message
import com.jalrilia.trainingapps.helper.SplashScreenActivity

class DialogConfirmListener(private val activity: SplashScreenActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val videoController = activity.videoController
        if (videoController != null) {
            videoController.playing = true
        }
        Message.obtain(activity.messageHandler).sendToTarget()
    }
}
