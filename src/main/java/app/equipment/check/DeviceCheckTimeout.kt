/*
 * Fires when the check times out: logs a warning, then on the UI thread switches the checker's
 * dialog to the timeout error.
 */
package app.equipment.check

import android.app.Activity
import app.R
import logging.AppLogger

internal class DeviceCheckTimeout(private val owner: DeviceChecker) : Runnable {
    override fun run() {
        val log = AppLogger.logger
        log.setTag(DeviceChecker.LOG_TAG)
        log.warn("TIMEOUT!: Incompatible equipment")
        val context = owner.context as Activity
        context.runOnUiThread(ShowErrorTask(owner, R.string.equipment_check_timeout_error))
    }
}
