/*
 * Shows a confirmation dialog after a permission is denied, with one button that opens the app's
 * system settings and one that dismisses it. The dialog and its button listeners share state
 * through this object: showDeniedDialog sets isRationaleShown once the dialog is up, and each
 * listener clears both isRationaleShown and pendingChoice when tapped.
 */
package app.permissions

import android.app.Activity
import androidx.annotation.StringRes
import app.core.ConfirmationDialog
import ui.dialog.DialogInteraction
import ui.dialog.ResString

class PermissionDialog(
    val activity: Activity,
    val callback: PermissionCallback
) {
    /**
     * Stops a second dialog from stacking: showDeniedDialog() returns early while this is true, and every
     * button listener sets it back to false.
     */
    var isRationaleShown = false
    /**
     * Cleared to null by every button listener; nothing in this class sets it to a value.
     */
    var pendingChoice: Int? = null
    /**
     * Passed as an array by PermissionRequestOkListener to the system permission request.
     */
    var permissions: List<String> = emptyList()
    /**
     * Sent with that request; the system returns the result to the activity's permission-result
     * callback with this code.
     */
    val requestCode = 123

    interface PermissionCallback {
        fun onItemsChosen(items: List<String>)
        fun onArrayChosen(grantedPermissions: Array<String>)
    }

    /**
     * The message is the caller's string resource; the title and button labels are fixed
     * resources.
     */
    fun showDeniedDialog(@StringRes messageRes: Int) {
        if (isRationaleShown) return
        val title = ResString(2132018773)
        val message = ResString(messageRes)
        val okButton = DialogInteraction(
            ResString(2132018469),
            PermissionSettingsListener(this),
        )
        val cancelButton = DialogInteraction(
            ResString(2132018127),
            PermissionDismissListener(this),
        )
        val dialog = ConfirmationDialog(activity, title, message, false, cancelButton, okButton)
        dialog.show()
        // Set only after show(), so a second call made before any button is tapped returns at the
        // guard above.
        isRationaleShown = true
    }
}
