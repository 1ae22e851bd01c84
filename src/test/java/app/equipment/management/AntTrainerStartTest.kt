package app.equipment.management

import android.os.Looper
import app.fennetro.FitnessEquipmentDevice
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType
import com.dsi.ant.plugins.antplus.pccbase.AntPlusRadio
import com.jalrilia.tunturiroutes.ProgramStart
import equipment.EquipmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.ftmsBike

@RunWith(RobolectricTestRunner::class)
class AntTrainerStartTest {
    /**
     * Settings > My equipment > Add equipment: the brand and model steps' Next are enabled once a brand and a model are
     * picked (a disabled one is not tapped); the bike step lists the smart trainer, whose discovery finds the ANT+ FE-C
     * trainer of the stand-in's airspace, which connects and is added; the rider's "+" reaches it as a grade step (one
     * signed-in start a JVM).
     */
    @Test
    fun theTrainerPickedFromTheBikeStepConnectsAndTakesTheRidersStep() {
        ftmsBike(advertised = false) // Bluetooth on and its permissions granted
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 8, secondsPerTap = 10, ready = { "compose: Newest" in it },
            taps = listOf("Profile", "Rewards", "My equipment", "Add equipment", "BIKE", "Next", "ARDENT", "Next", "SMART TRAINER ONE", "Next",
                "FITNESS_EQUIPMENT", "Select your equipment to connect it.", "Next")) {}

        assertTrue(screens.last().texts.toString(), screens.last().activity.endsWith("after \"Next\"") && "compose: Smart Trainer One" in screens.last().texts)
        val trainer = EquipmentManager.getInstance().primaryEquipment as FitnessEquipmentDevice
        assertTrue(trainer.isConnected && trainer.speed > 0)
        EquipmentManager.getInstance().increaseResistance()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1f, AntPlusRadio.sensors.single { it.type == DeviceType.FITNESS_EQUIPMENT }.grade)
    }
}
