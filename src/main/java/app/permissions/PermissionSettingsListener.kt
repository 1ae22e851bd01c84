/*
 * Clears the owner's dialog state, then opens the system settings screen for this app, where the
 * user can grant permissions by hand.
 */
package app.permissions

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class PermissionSettingsListener(
    private val owner: PermissionDialog,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.isRationaleShown = false
        owner.pendingChoice = null
        // Opens this app's details page in the system settings
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val activity = owner.activity
        // Builds a URI of the form "package:<this app's package name>", which selects which app's
        // details page opens.
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
    }
}
