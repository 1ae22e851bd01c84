/*
 * On any click, resets the owner's rationale flag and pending choice, allowing showDeniedDialog to
 * show again.
 */
package app.permissions

import android.content.DialogInterface

class PermissionRequestCancelListener(
    private val owner: PermissionDialog,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.isRationaleShown = false
        owner.pendingChoice = null
    }
}
