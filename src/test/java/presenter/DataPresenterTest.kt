/*
 * Feeds readings from Equipment2 subclasses, set as primary or secondary equipment on the
 * EquipmentManager singleton, through DataPresenter into a recording listener. The listener writes
 * each callback as a string, so one list comparison checks both which setters ran and in what
 * order. One test follows the primary device from start through ready and one sample, then checks
 * that stop cuts off later samples. The other shows that an additional sensor reports only the
 * values it actually has. tearDown empties both equipment slots on the shared manager.
 */
package presenter

import com.jalrilia.equipment.Equipment2
import equipment.EquipmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataPresenterTest {

    /**
     * A plain subclass, so the tests can create an Equipment2 and call its notify and send
     * methods.
     */
    private class Driver : Equipment2()

    /**
     * Records every listener call in order of arrival.
     */
    private class Screen : EquipmentDataListener {
        val heard = mutableListOf<String>()
        override fun setDeviceName(str: String?) { heard += "name $str" }
        override fun setSpeed(str: String?) { heard += "speed $str" }
        override fun setCadence(str: String?) { heard += "cadence $str" }
        override fun setPower(str: String?) { heard += "power $str" }
        override fun setHeartRate(str: String?) { heard += "hr $str" }
        override fun setAdditionalHeartRate(str: String?) { heard += "extra hr $str" }
        override fun setAdditionalCadence(str: String?) { heard += "extra cadence $str" }
        override fun setAdditionalPower(str: String?) { heard += "extra power $str" }
        override fun setHeartRateAsAdditional() { heard += "hr sensor" }
        override fun setCadenceAsAdditional() { heard += "cadence sensor" }
        override fun setPowerAsAdditional() { heard += "power sensor" }
        override fun setViewSpm() { heard += "spm" }
        override fun setTalteRixView() { heard += "talterix" }
        override fun onPrimaryStatusChanged(status: DataPresenter.ConnectionStatus?) { heard += "status $status" }
    }

    /**
     * A process-wide singleton, which is why tearDown resets the slots the tests fill.
     */
    private val manager = EquipmentManager.getInstance()

    @After
    fun tearDown() {
        manager.primaryEquipment = null
        manager.secondaryEquipment = null
    }

    @Test
    fun primaryEquipmentConnectsAndItsReadingsReachTheScreen() {
        val bike = Driver().apply { name = "Bike" }
        manager.primaryEquipment = bike
        val screen = Screen()
        val presenter = DataPresenter(screen)

        // start runs before notifyReady, so the listener hears CONNECTING first and then
        // CONNECTED.
        presenter.start()
        bike.notifyReady()
        // The -1 arguments lead to no setter calls; 120 is reported as hr, 80 as cadence, 25.5 as
        // speed and 200 as power, in the order speed, cadence, power, hr rather than the order of
        // the arguments.
        bike.sendData(-1, -1f, -1f, 120, 80, 25.5f, 200)

        assertEquals(
            listOf("name Bike", "status CONNECTING", "status CONNECTED", "speed 25.5", "cadence 80", "power 200", "hr 120"),
            screen.heard
        )
        // SharedVariables is static, so the primary status it holds is visible outside this
        // presenter.
        assertEquals(DataPresenter.ConnectionStatus.CONNECTED, EquipmentDataListener.SharedVariables.primaryStatus)

        // Once stopped, the screen hears nothing more.
        presenter.stop()
        bike.sendData(-1, -1f, -1f, 130, 80, 25.5f, 200)
        // Still seven entries: the second sample, with hr 130, was never passed to the screen.
        assertEquals(7, screen.heard.size)
    }

    @Test
    fun anAdditionalSensorGivesOnlyTheValuesItHas() {
        // connected is set before start, so the presenter finds the secondary device already
        // connected.
        val strap = Driver().apply { connected = true }
        manager.secondaryEquipment = strap
        val screen = Screen()
        DataPresenter(screen).start()
        // Clears whatever start reported, so only the sample's effects are compared.
        screen.heard.clear()

        // Only the heart rate 95 is present; a cadence of 0 and a speed and power of -1 produce no
        // calls, so the list holds just the heart rate sensor marker and its value.
        strap.sendData(-1, -1f, -1f, 95, 0, -1f, -1)

        assertEquals(listOf("hr sensor", "extra hr 95"), screen.heard)
    }
}
