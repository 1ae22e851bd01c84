package app.usbserial

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.equipment.Equipment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UsbSerialEquipmentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The equipment each connection loss reports to the listeners. */
    private fun lostOf(equipment: Equipment2) = mutableListOf<Equipment2>().also { lost ->
        equipment.listeners.add(object : Equipment2.Listener {
            override fun onDisconnected(equipment: Equipment2) {
                lost.add(equipment)
            }
        })
    }

    @Test
    fun connectWithoutTheUsbBikeReportsTheConnectionLost() {
        val equipment = UsbSerialEquipment(context)
        val lost = lostOf(equipment)

        equipment.connect()

        // No device with the bike's USB ids is attached: the user is told and the listeners hear
        // of the loss.
        assertEquals(context.getString(app.R.string.usb_port_not_found), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<Equipment2>(equipment), lost)
        assertFalse(equipment.isConnected)
    }

    @Test
    fun connectAgainAfterADisconnectTriesTheUsbBikeAgain() {
        val equipment = UsbSerialEquipment(context)
        val lost = lostOf(equipment)

        equipment.connect()
        equipment.disconnect()
        lost.clear()
        // As the equipment manager's restartPrimary does.
        equipment.connect()

        assertEquals(listOf<Equipment2>(equipment), lost)
        equipment.disconnect()
    }

    @Test
    fun aDisconnectedEquipmentNoLongerHearsUsbBroadcasts() {
        val equipment = UsbSerialEquipment(context)
        val lost = lostOf(equipment)

        equipment.connect()
        equipment.disconnect()
        lost.clear()
        // A refused permission, as the system would answer a request from the earlier connect().
        context.sendBroadcast(
            Intent("com.jalrilia.training.USB_PERMISSION").setPackage(context.packageName)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<Equipment2>(), lost)
    }
}
