/*
 * Clears the owner's rationale flag and pending choice when tapped, so another dialog may be
 * shown.
 */
package app.permissions

import android.content.DialogInterface

class PermissionDismissListener(
    private val owner: PermissionDialog,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.isRationaleShown = false
        owner.pendingChoice = null
    }
}
