/*
 * Feeds one control-characteristic notification into a BleBike and ignores a packet from the
 * resistance characteristic. After two speed ticks, it checks that speed, cadence and power come
 * from that packet and that distance has grown.
 */
package app.equipment.ble2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.equipment.EquipmentCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BleBikeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun controlNotificationsBecomeReadingsOnEachTick() {
        val bike = BleBike(context, "00:11:22:33:44:55")
        // 0x1388 = 5000 -> 18 km/h, cadence 90, 0x00C8 = 200 W
        bike.onValueChanged(BleTrainer.CONTROL_CHAR_UUID, byteArrayOf(0, 0, 0x88.toByte(), 0x13, 90, 0xC8.toByte(), 0))
        // A packet of another characteristic changes nothing.
        bike.onValueChanged(BleTrainer.RESISTANCE_CHAR_UUID, byteArrayOf(0, 0, 0, 0, 0, 0, 0))

        // Distance is asserted only after both runs, and 10 equals two seconds at 18 km/h, which
        // is 5 m/s.
        SpeedTickTask(bike).run()
        SpeedTickTask(bike).run()

        // Reading through the EquipmentCore type checks the values as that type exposes them.
        val readings: EquipmentCore = bike
        assertEquals(10f, readings.distance, 0f)
        assertEquals(200f, readings.power, 0f)
        assertEquals(18f, readings.speed, 0f)
        assertEquals(90, readings.cadence)
        assertEquals(false, bike.isIdle)
    }
}
