/*
 * On a retry click, stops the checker's connection, dismisses its dialog on the UI thread and
 * reports the device incompatible.
 */
package app.equipment.check

import android.app.Activity
import android.view.View

internal class RetryClickListener(private val owner: DeviceChecker) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.stop()
        (owner.context as Activity).runOnUiThread(DismissDialogTask(owner))
        owner.callback.onIncompatible(owner.device)
    }
}
