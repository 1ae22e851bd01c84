package com.jalrilia.tunturiroutes

import app.equipment.bike3.SlopeBikeDevice
import equipment.EquipmentManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.storeFtmsBike

@RunWith(RobolectricTestRunner::class)
class StoredBikeStartTest {
    /**
     * The FTMS bike that an earlier run added is connected at the start, and PLAY on a free content opens the training's
     * preparation in place of the prompt to connect an equipment (one signed-in start a JVM).
     */
    @Test
    fun theStoredBikeIsConnectedAndPlayOpensTheTrainingsPreparation() {
        val (bike, device) = storeFtmsBike()
        // The bike answers the connection that the app opens to it; the browse screen is ready once its sections show.
        var attached = false
        val ready = { texts: List<String> ->
            if (!attached) device.bluetoothGatts.lastOrNull()?.let { bike.attach(it); attached = true }
            attached && "compose: Lakeside loop" in texts
        }

        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, taps = listOf("Lakeside loop", "PLAY"), ready = ready) {}

        assertTrue(EquipmentManager.getInstance().primaryEquipment.let { it is SlopeBikeDevice && it.isConnected })
        assertTrue(screens[2].texts.toString(), "compose: Connect your equipment to train with this content." !in screens[2].texts)
        assertTrue(screens[3].texts.toString(), "compose: Start training" in screens[3].texts)
    }
}
