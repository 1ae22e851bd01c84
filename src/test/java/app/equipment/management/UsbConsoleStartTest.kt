package app.equipment.management

import androidx.test.core.app.ApplicationProvider
import app.usbserial.UsbSerialEquipment
import com.jalrilia.R
import com.jalrilia.tunturiroutes.ProgramStart
import equipment.EquipmentManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.devices.SimulatedUsbConsole
import testing.ftmsBike

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SimulatedUsbConsole.Manager::class, SimulatedUsbConsole.Connection::class])
class UsbConsoleStartTest {
    /**
     * A console on the USB port with the ids that the app's resources give: Add equipment's rowing machine with a USB
     * link finds it, the user is asked for the permission (and grants it), and its driver opens the serial link; Skip
     * (its readings wait for a training that starts it) leaves it added (one signed-in start a JVM).
     */
    @Test
    fun theUsbConsoleIsFoundPermittedAndConnected() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val console = SimulatedUsbConsole(app.resources.getInteger(R.integer.usb_vendor_id), app.resources.getInteger(R.integer.usb_product_id))
        console.attach(app)
        ftmsBike(advertised = false) // Bluetooth on and its permissions granted, as the discovery step asks

        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 8, secondsPerTap = 10, ready = { "compose: Newest" in it },
            taps = listOf("Profile", "Rewards", "My equipment", "Add equipment", "ROWING MACHINE", "Next", "OARLINE", "Next", "CABLE ROW 1", "Next",
                console.device.deviceName, "Select your equipment to connect it.", "Skip")) {}

        val driver = EquipmentManager.getInstance().primaryEquipment
        assertTrue(console.permissionAsked && driver is UsbSerialEquipment && driver.isConnected)
        assertTrue(screens.last().texts.toString(), "compose: Cable Row 1" in screens.last().texts)
        driver!!.disconnect()
    }
}
