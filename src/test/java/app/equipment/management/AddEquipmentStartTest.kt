package app.equipment.management

import android.os.Handler
import android.os.Looper
import app.equipment.bike3.SlopeBikeDevice
import com.jalrilia.tunturiroutes.ProgramStart
import equipment.EquipmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import stubs.server.str
import testing.ftmsBike

@RunWith(RobolectricTestRunner::class)
class AddEquipmentStartTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * Settings (the profile's rewards icon) > My equipment > Add equipment: a bike, its brand and model, then the
     * simulated FTMS bike found in range and connected; the step closes on the added equipment, which is the current
     * one on an FTMS driver and registered on the backend (one signed-in start a JVM).
     */
    @Test
    fun aFoundFtmsBikeIsConnectedAndRegistered() {
        val (bike, device) = ftmsBike(advertised = true)
        // The bike answers the connection that the app opens to it.
        val main = Handler(Looper.getMainLooper())
        main.post(object : Runnable { override fun run() { device.bluetoothGatts.lastOrNull()?.let(bike::attach) ?: main.postDelayed(this, 100) } })

        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 8, secondsPerTap = 10, ready = { "compose: Newest" in it },
            taps = listOf("Profile", "Rewards", "My equipment", "Add equipment", "BIKE", "Next", "GENERIC", "Next",
                "GENERIC FTMS BIKE", "Next", "FTMS bike", "Select your equipment to connect it.")) {}

        assertTrue(screens.last().texts.toString(), "compose: Your equipment has been added: calibrate it before your first session." in screens.last().texts)
        assertTrue(EquipmentManager.getInstance().primaryEquipment.let { it is SlopeBikeDevice && it.isConnected })
        assertEquals("ble_fitness_machine", BackendStandIn.store(backend.url)!!.findLogin("alice")!!.equipments.single().str("type"))
    }
}
