package app.permissions

import android.app.Activity
import androidx.annotation.StringRes
import app.core.ConfirmationDialog
import resources.ResourceStrings
import ui.dialog.DialogInteraction

class PermissionDialog(
    val activity: Activity,
    val permissionCallback: PermissionCallback
) {
    /**
     * Stops a second dialog from stacking: show() returns early while this is true, and every
     * button listener sets it back to false.
     */
    var shown = false
    var pendingChoice: Int? = null
    var items: List<String> = emptyList()
    /**
     * Fixed code passed to requestPermissions, so the matching result arrives with 123.
     */
    val requestCode = 123

    interface PermissionCallback {
        fun onItemsChosen(items: List<String>)
        fun onArrayChosen(grantedPermissions: Array<String>)
    }

    fun show(@StringRes messageRes: Int) {
        if (shown) return
        val title = ResourceStrings.create(2132018773)
        val message = ResourceStrings.create(messageRes)
        // The positive button opens the app settings page rather than asking for the permission
        // again.
        val okButton = DialogInteraction(
            ResourceStrings.create(2132018469),
            PermissionSettingsListener(this),
        )
        val cancelButton = DialogInteraction(
            ResourceStrings.create(2132018127),
            PermissionDismissListener(this),
        )
        val dialog = ConfirmationDialog(activity, title, message, false, cancelButton, okButton)
        dialog.show()
        // Set only after show() returns, so if showing throws, a later call can still try again.
        shown = true
    }
}
