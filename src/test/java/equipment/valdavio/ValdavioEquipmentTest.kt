/*
 * Makes the app's bindService return the binder of a created TcpClientService.
 * EmbeddedEquipmentManager then sets up the default profile for device 141, and the test checks
 * what reaches the driver, ProfileStatistic and the console. The main looper is idled after setup
 * so the pending service connection is delivered before the driver is checked. The After hook
 * resets the manager singleton and the database instance, which are shared across tests.
 */
package equipment.valdavio

import android.app.Application
import android.content.ComponentName
import androidx.test.core.app.ApplicationProvider
import app.core.DeviceType2
import app.equipment3.EquipmentConnectionState
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import equipment.EmbeddedEquipmentManager
import equipment.EquipmentManager
import equipment.ProfileStatistic
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import service.TcpClientService
import testing.TestApp
import valdavio.sdk.common.SWDeviceData
import valdavio.sdk.data.command.SWInclineCommandData

/** The embedded treadmill console (device 141): its profile, its driver, its readings and the training's slope. */
@RunWith(RobolectricTestRunner::class)
class ValdavioEquipmentTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val manager = EquipmentManager.getInstance()

    @After
    fun close() {
        manager.clearCurrentProfile()
        JalriliaDatabase.getInstance(context).close()
        JalriliaDatabase.instance = null
    }

    @Test
    fun embeddedTreadmillBindsItsConsoleServiceAndPublishesItsReadings() {
        val console = Robolectric.buildService(TcpClientService::class.java).create().get()
        // Robolectric returns this binder to any bindService call that names TcpClientService, so
        // the driver talks to this service instance.
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, TcpClientService::class.java), console.onBind(null))
        manager.init(context)
        val state = EquipmentConnectionState()

        EmbeddedEquipmentManager(DeviceType2.STANDARD, "treadmill", null, state, ApplicationStateHandler(TestApp.monitoring))
            .setupDefaultProfile(141)
        // Runs the pending main-looper work, including the service connection callback.
        ShadowLooper.idleMainLooper()

        val driver = manager.primaryEquipment as ValdavioEquipment
        assertEquals("Valdavio Treadmill", state.profileName)
        assertTrue(driver.connected)
        // deliver hands one data frame to the bound client.
        console.deliver(SWDeviceData().apply { speed = 120; incline = 3; distance = 1.5; heartRate = 131; calorie = 42.0 })
        // A speed of 120 is published as 12, so speed is read in tenths.
        assertEquals(12f, ProfileStatistic.getInstance().speed)
        assertEquals(131, ProfileStatistic.getInstance().heartRate)
        // A distance of 1.5 becomes 1500 on the driver, multiplied by 1000.
        assertEquals(1500f, driver.distance)

        manager.setTargetSlope(4.7f)
        // A slope of 4.7 goes out as an incline command of 4, with the fraction dropped.
        assertEquals(SWInclineCommandData(4).getMessage(), console.lastMessage)
    }
}
