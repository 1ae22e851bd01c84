package equipment.feed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class EquipmentTickerTest {

    /** Each tick publishes the average of the camera's cadence samples (per minute) and clears them. */
    @Test
    fun tickAveragesCadenceAndMarksTheFirstRise() {
        val bike = BikeEquipment()
        val ticker = EquipmentTicker(bike)
        try {
            bike.addCadence(1.5f)
            bike.addCadence(1.5f)
            ticker.run()
            assertEquals(90, bike.cadence)
            assertTrue(bike.cadenceValues.isEmpty())
            assertFalse(bike.recording)

            bike.addCadence(2f)
            ticker.run()
            assertEquals(120, bike.cadence)
            assertTrue(bike.recording)

            ticker.run()
            assertEquals(0, bike.cadence)
        } finally {
            bike.executor.shutdownNow()
        }
    }

    /**
     * A sensor thread adds cadence samples while ticks run: each tick averages whole samples (90 per minute) or none,
     * and no tick reads a buffer half cleared under a sample being added.
     */
    @Test
    fun ticksWhileASensorAddsSamplesAverageOnlyWholeSamples() {
        val bike = BikeEquipment()
        val ticker = EquipmentTicker(bike)
        val sensing = AtomicBoolean(true)
        val sensor = Thread { while (sensing.get()) bike.addCadence(1.5f) }
        try {
            sensor.start()
            repeat(100_000) {
                ticker.run()
                assertTrue("cadence ${bike.cadence}", bike.cadence == 0 || bike.cadence == 90)
            }
        } finally {
            sensing.set(false)
            sensor.join(60_000)
            bike.executor.shutdownNow()
        }
    }
}
