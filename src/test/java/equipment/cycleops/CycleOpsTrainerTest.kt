/*
 * Checks the trainer's parsing of power measurements. A single zero power reading is held back,
 * and wheel speed is derived from the revolution count and the event time that follows it.
 */
package equipment.cycleops

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CycleOpsTrainerTest {

    @Test
    fun powerDropsToZeroOnlyOnTheSecondZeroReadingInARow() {
        val trainer = CycleOpsTrainer(ApplicationProvider.getApplicationContext(), "00:11:22:33:44:55")
        val measurement = CycleOpsTrainer.CYCLING_POWER_MEASUREMENT_UUID

        // Bytes 2 and 3 hold the power little-endian, here 200 W.
        trainer.onValueChanged(measurement, byteArrayOf(0, 0, 200.toByte(), 0))
        assertEquals(200f, trainer.power)
        // A first zero keeps the previous 200 W.
        trainer.onValueChanged(measurement, byteArrayOf(0, 0, 0, 0))
        assertEquals(200f, trainer.power)
        trainer.onValueChanged(measurement, byteArrayOf(0, 0, 0, 0))
        assertEquals(0f, trainer.power)
    }

    /** Wheel event time follows the 4-byte revolution count: 3 turns over 4096 ticks of 1/2048 s. */
    @Test
    fun wheelSpeedComesFromRevolutionsAndTheFollowingEventTime() {
        val trainer = CycleOpsTrainer(ApplicationProvider.getApplicationContext(), "00:11:22:33:44:55")
        trainer.wheelCircumference = 2.1f
        val measurement = CycleOpsTrainer.CYCLING_POWER_MEASUREMENT_UUID

        // Power is 100, the wheel count is 10 and the event time bytes 0x00, 0x08 read
        // little-endian as 0x0800 = 2048.
        trainer.onValueChanged(measurement, byteArrayOf(0, 0x10, 100, 0, 10, 0, 0, 0, 0x00, 0x08))
        trainer.onValueChanged(measurement, byteArrayOf(0, 0x10, 100, 0, 13, 0, 0, 0, 0x00, 0x18))
        // 3 revolutions × 2.1 m = 6.3 m over (0x1800 − 0x0800) / 2048 = 4096 / 2048 = 2 s gives
        // 3.15 m/s.
        assertEquals(3.15f, trainer.speed, 0.001f)
    }
}
