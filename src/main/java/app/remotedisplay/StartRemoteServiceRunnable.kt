package app.remotedisplay

import android.content.Context
import android.content.Intent

/**
 * Runnable used to start the remote display service.
 *
 * Delegates to [Analytics.startRemoteService] using the loaded intent.
 */
class StartRemoteServiceRunnable(private val context: Context) : Runnable {
    override fun run() {
        // Analytics.loadIntent is read when this runs, not when the runnable is constructed.
        Analytics.startRemoteService(context, Analytics.loadIntent)
    }
}
