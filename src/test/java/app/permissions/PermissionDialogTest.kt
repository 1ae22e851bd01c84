/*
 * Shows the denied-permission dialog from a Robolectric AppCompatActivity. It checks that a second
 * request while the dialog is showing does not replace it. It then taps the negative button and
 * reads the started intent from the shadow activity. A second test checks the list and order of
 * permissions requested for discovery.
 */
package app.permissions

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PermissionDialogTest {
    /**
     * Neither callback method does anything, since no item is ever chosen in these tests.
     */
    private val noCallback = object : PermissionDialog.PermissionCallback {
        override fun onItemsChosen(items: List<String>) = Unit
        override fun onArrayChosen(grantedPermissions: Array<String>) = Unit
    }

    @Test
    fun aRefusedPermissionShowsItsMessageOnceAndItsButtonOpensTheAppSettings() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = PermissionDialog(activity, noCallback)

        // The message id is taken from the BLUETOOTH_SCAN entry.
        dialog.showDeniedDialog(Equipment2.fromPermission(android.Manifest.permission.BLUETOOTH_SCAN).deniedMessage)
        val shown = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.showDeniedDialog(R.string.camera_permission_denied)
        ShadowLooper.idleMainLooper()
        // The latest dialog is still the same instance, so the second request with a different
        // message did not open a new dialog.
        assertSame(shown, ShadowDialog.getLatestDialog())

        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        // nextStartedActivity returns the intent the button started.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.action)
        // The data URI names this app's package in the form package:<name>.
        assertEquals("package:" + activity.packageName, intent.dataString)
        // After the tap the dialog reports no rationale as shown.
        assertFalse(dialog.isRationaleShown)
    }

    @Test
    fun discoveryAsksForScanAndConnectFromApi31() {
        // Both the two entries and their order are checked: scan, then connect.
        assertEquals(listOf(Equipment2.BLUETOOTH_SCAN, Equipment2.BLUETOOTH_CONNECT), Equipment2.availableEquipment())
    }
}
