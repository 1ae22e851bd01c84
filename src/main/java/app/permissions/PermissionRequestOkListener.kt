/*
 * Resets the owner's dialog state, then asks the system to grant the owner's permissions using its
 * request code.
 */
package app.permissions

import android.content.DialogInterface
import androidx.core.app.ActivityCompat

class PermissionRequestOkListener(
    private val owner: PermissionDialog,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.isRationaleShown = false
        owner.pendingChoice = null
        // An empty permissions list gives an empty array here.
        ActivityCompat.requestPermissions(
            owner.activity,
            owner.permissions.toTypedArray(),
            owner.requestCode,
        )
    }
}
