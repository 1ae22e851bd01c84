package app.equipment.management

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.data.db.EquipmentEntity
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.tunturiroutes.ProgramStart
import equipment.EquipmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.devices.SimulatedHeartRateStrap
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import stubs.server.str
import testing.ftmsBike

@RunWith(RobolectricTestRunner::class)
class EquipmentDetailsStartTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * After the FTMS bike is added, its card's settings icon opens its details: connected, with its live power (the
     * simulated bike's, whose brake follows the grade the app sends); the add-sensor button finds the heart-rate
     * strap in range, which is joined to the equipment (stored, registered on the backend) and whose bpm the details
     * then show (one signed-in start a JVM).
     */
    @Test
    fun theAddedBikeShowsLiveAndAStrapIsJoinedToIt() {
        val (bike, device) = ftmsBike(advertised = true)
        val adapter = (ApplicationProvider.getApplicationContext<Application>().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Location granted too, as the sensor connector's LE search asks.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val strap = SimulatedHeartRateStrap("AA:BB:CC:DD:EE:02", "HR strap")
        // The bike answers the app's connection; the strap advertises every second and answers each connection.
        val main = Handler(Looper.getMainLooper())
        main.post(object : Runnable { override fun run() { device.bluetoothGatts.lastOrNull()?.let(bike::attach) ?: main.postDelayed(this, 100) } })
        val attached = mutableSetOf<Any>()
        main.post(object : Runnable { override fun run() {
            strap.advertise(adapter)
            shadowOf(adapter.getRemoteDevice(strap.address)).bluetoothGatts.filter(attached::add).forEach(strap::attach)
            main.postDelayed(this, 1000)
        } })

        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 8, secondsPerTap = 10, ready = { "compose: Newest" in it },
            taps = listOf("Profile", "Rewards", "My equipment", "Add equipment", "BIKE", "Next", "GENERIC", "Next",
                "GENERIC FTMS BIKE", "Next", "FTMS bike", "Select your equipment to connect it.", "3#", "CONTINUE", "HR strap",
                "Turn on your equipment and keep it close to find it")) {}

        val details = screens.first { it.activity.endsWith("\"3#\"") }.texts
        // Live: the bike's power (its resistance follows what the app sends) in place of "--".
        assertTrue(details.toString(), "compose: Connected" in details && details[details.indexOf("compose: Watts") - 1].removePrefix("compose: ").toInt() > 0)
        assertTrue(screens.last().texts.toString(), "compose: HR strap" in screens.last().texts && "compose: 72" in screens.last().texts)
        val profile = EquipmentManager.getInstance().profileId
        val stored = JalriliaDatabase.getInstance(ApplicationProvider.getApplicationContext()).equipmentDao.findByProfileId(profile)
        assertEquals(listOf(strap.address), stored.filterIsInstance<EquipmentEntity>().filter { it.equipmentType == "heartRate" }.map { it.uniqueId })
        assertEquals(strap.address, BackendStandIn.store(backend.url)!!.findLogin("alice")!!.sensors.single().str("serial"))
    }
}
