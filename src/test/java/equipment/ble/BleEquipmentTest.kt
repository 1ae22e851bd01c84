/*
 * Feeds BleBikeEquipment two cycling power measurements. The power field must be read as is, and
 * cadence must be derived from the change in crank events between the two packets.
 */
package equipment.ble

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BleEquipmentTest {

    @Test
    fun powerMeasurementGivesPowerAndCadenceFromTheCrankEvents() {
        val bike = BleBikeEquipment(ApplicationProvider.getApplicationContext(), "00:11:22:33:44:55")
        // Flags 0x2000 (crank data), power 300 W, then revolutions and event time (1/1024 s).
        fun packet(revolutions: Int, time: Int) = byteArrayOf(
            0x20, 0x00, 0x2C, 0x01,
            revolutions.toByte(), (revolutions shr 8).toByte(), time.toByte(), (time shr 8).toByte()
        )

        // The first packet only sets the reference crank count and event time.
        bike.onValueChanged(bike.cyclingPowerMeasurement, packet(10, 1024))
        bike.onValueChanged(bike.cyclingPowerMeasurement, packet(12, 2048))

        assertEquals(300, bike.power)
        // 12 − 10 = 2 revolutions over 2048 − 1024 = 1024 ticks, which is one second, gives 2 × 60
        // = 120 rpm.
        assertEquals(120, bike.cadence)
    }
}
