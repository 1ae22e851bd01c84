package equipment.feed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
