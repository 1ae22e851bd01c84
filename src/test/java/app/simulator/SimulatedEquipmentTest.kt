/*
 * Checks that the simulated equipment pushes power readings to its listeners while connected and
 * that disconnecting stops them.
 */
package app.simulator

import com.jalrilia.equipment.Equipment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SimulatedEquipmentTest {

    @Test
    fun readingsReachListenersUntilDisconnect() {
        val equipment = SimulatedEquipmentB()
        // A blocking queue hands readings from the simulator's thread to the test, which waits on
        // it with a timeout.
        val powers = LinkedBlockingQueue<Float>()
        equipment.listeners.add(object : Equipment2.Listener {
            override fun onDataChanged(equipment: Equipment2) {
                powers.add(equipment.power)
            }
        })
        assertTrue(equipment.isConnected)
        // The first reading comes one second after the start, with the power drawn in 5..14.
        val first = powers.poll(3, TimeUnit.SECONDS)!!
        assertTrue(first in 5f..14f)
        equipment.disconnect()
        assertFalse(equipment.isConnected)
        // Clearing drops any reading that came before the disconnect; a silent 1.5 s, longer than
        // the one-second interval, shows that readings stopped.
        powers.clear()
        assertEquals(null, powers.poll(1500, TimeUnit.MILLISECONDS))
    }
}
