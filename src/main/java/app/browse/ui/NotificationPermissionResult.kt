/*
 * Permission callback: on denial it logs an event built from CrossProcessLock with a fixed message
 * through LogDispatcher.instance; a grant logs nothing.
 */
package app.browse.ui

import android.content.Context
import app.analytics.LogDispatcher
import sync.CrossProcessLock

class NotificationPermissionResult(private val context: Context) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (!granted) {
            LogDispatcher.instance.logEvent(
                context,
                CrossProcessLock("Refuse notification permission.")
            )
        }
    }
}
