package app.treadmill

import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.EquipmentCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TickTaskTest {
    @Test
    fun eachTickAddsOneSecondOfTravelAndPublishesTheTreadmillReading() {
        val treadmill = BleTreadmill(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:07")
        var readings = 0
        treadmill.listeners += object : Equipment2.Listener {
            override fun onDataChanged(equipment: Equipment2) { readings++ }
        }

        treadmill.speedKmh = 18f
        TickTask(treadmill).run()
        assertEquals(5f, treadmill.distance, 0.001f)
        // the reading that the listeners hear of
        val reading: EquipmentCore = treadmill
        assertEquals(5f, reading.distance, 0.001f)
        assertEquals(18f, reading.speed, 0.001f)
        assertFalse(treadmill.idle)
        assertEquals(1, readings)

        // Standing still: nothing is added and the treadmill counts as idle.
        treadmill.speedKmh = 0f
        TickTask(treadmill).run()
        assertEquals(5f, treadmill.distance, 0.001f)
        assertTrue(treadmill.idle)
    }
}
