/*
 * Turns off Batch do-not-disturb, then shows the message Batch held back while it was on, if any.
 */
package app.play.listeners

import com.batch.android.Batch
import com.jalrilia.trainingapps.helper.BottomNavigationActivity

class PendingMessageRunnable(private val activity: BottomNavigationActivity) : Runnable {
    override fun run() {
        Batch.Messaging.setDoNotDisturbEnabled(false)
        val pending = Batch.Messaging.popPendingMessage()
        if (pending != null) {
            Batch.Messaging.show(activity, pending)
        }
    }
}
