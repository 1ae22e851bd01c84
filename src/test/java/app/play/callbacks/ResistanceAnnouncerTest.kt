/*
 * Gives the announcer a Robolectric TextToSpeech and sets it ready by hand, then reads what it
 * says from the shadow. With the EquipmentManager singleton cleared, it checks the general wording
 * and that repeating a level says nothing. It then makes a simulated treadmill the primary
 * equipment to check its wording. The singleton is reset in finally, so later tests start with no
 * equipment.
 */
package app.play.callbacks

import android.speech.tts.TextToSpeech
import androidx.test.core.app.ApplicationProvider
import app.simulator.SimulatedEquipmentB
import com.jalrilia.equipment.Equipment2
import equipment.EquipmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResistanceAnnouncerTest {

    @Test
    fun announcesEachNewLevelOnceInTheWordingOfTheEquipment() {
        val announcer = ResistanceAnnouncer(ApplicationProvider.getApplicationContext())
        // The engine is built with the announcer's own init listener. ready is set directly
        // instead of waiting for that listener.
        announcer.textToSpeech = TextToSpeech(ApplicationProvider.getApplicationContext(), announcer.initListener)
        announcer.ready = true
        val tts = shadowOf(announcer.textToSpeech)

        // No equipment (an earlier test may have left one connected): the general wording.
        EquipmentManager.getInstance().apply { init(ApplicationProvider.getApplicationContext()); clearCurrentProfile() }
        announcer.setResistanceLevel(3)
        assertEquals("Set the resistance to level 3", tts.lastSpokenText)
        // Clearing the text means a skipped repeat shows up as null rather than as the earlier
        // sentence.
        tts.clearLastSpokenText()
        announcer.setResistanceLevel(3)
        assertNull(tts.lastSpokenText)

        // A treadmill has its own wording.
        val treadmill = SimulatedEquipmentB()
        // The type is set before the simulated equipment becomes primary.
        treadmill.equipmentType = Equipment2.EquipmentType.TYPE_TREADMILL
        EquipmentManager.getInstance().primaryEquipment = treadmill
        try {
            announcer.setResistanceLevel(4)
            // Level 4 is new compared with the 3 already announced, so it is spoken.
            assertEquals("Incline level 4", tts.lastSpokenText)
        } finally {
            // Resetting the singleton and disconnecting the simulator happen even if the treadmill
            // check fails.
            EquipmentManager.getInstance().apply { init(ApplicationProvider.getApplicationContext()); clearCurrentProfile() }
            treadmill.disconnect()
        }
    }
}
