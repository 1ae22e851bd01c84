/*
 * Feeds StandardBikeEquipment frames on its notify characteristic. The data pages must become
 * speed, cadence and power, each accepted frame must notify the listeners once, and a frame of the
 * wrong length must change nothing.
 */
package equipment.bike

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.equipment.Equipment2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GattBikeEquipmentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds a 13-byte frame: byte 0 is 0xA4, byte 4 holds the page number and the body starts at
     * byte 5. Every other byte stays zero.
     */
    private fun frame(page: Int, vararg body: Int): ByteArray =
        ByteArray(13).also { f ->
            f[0] = 0xA4.toByte()
            f[4] = page.toByte()
            body.forEachIndexed { i, b -> f[5 + i] = b.toByte() }
        }

    @Test
    fun trainerFramesBecomeReadings() {
        val bike = StandardBikeEquipment(context, "00:11:22:33:44:55")
        var changes = 0
        bike.listeners.add(object : Equipment2.Listener {
            override fun onDataChanged(equipment: Equipment2) { changes++ }
        })
        // Page 0x10: speed 0x2710 thousandths of m/s is 36 km/h.
        bike.onValueChanged(GattBikeEquipment.NOTIFY_CHARACTERISTIC_UUID, frame(0x10, 0, 0, 0, 0x10, 0x27))
        // Page 0x19: cadence 90, power 0x12C = 300 W; a cadence of 255 would read as 0.
        bike.onValueChanged(GattBikeEquipment.NOTIFY_CHARACTERISTIC_UUID, frame(0x19, 0, 90, 0, 0, 0x2C, 0x01))
        // Frames of another length are dropped.
        bike.onValueChanged(GattBikeEquipment.NOTIFY_CHARACTERISTIC_UUID, byteArrayOf(0xA4.toByte(), 0x19))

        // Two accepted frames give two notifications; the short frame adds none.
        assertEquals(2, changes)
        // The speed bytes read 0x2710 = 10000 thousandths, which is 10 m/s; times 3.6 this gives
        // 36 km/h.
        assertEquals(36f, bike.speed)
        assertEquals(90, bike.cadence)
        assertEquals(300f, bike.power)
        bike.release()
    }
}
