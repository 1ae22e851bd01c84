/*
 * Feeds one 20-byte notification frame to the rowing equipment and checks each reading it decodes,
 * read back through the EquipmentCore interface rather than the concrete class.
 */
package app.bluetooth4

import com.jalrilia.equipment.EquipmentCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class IndoorRowingEquipmentTest {
    @Test
    fun aDataReplyGivesTheRowersReading() {
        val rower = IndoorRowingEquipment(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:09")
        // 0xB2: level 5, heart rate 120, power 150 W, cadence 24, pace 2:30 per 500 m (each byte is value+1)
        val frame = IntArray(20) { 1 }.also {
            // Bytes 0 and 1 are the frame's header and reply type; every other byte stays 1, so
            // its field decodes as zero.
            it[0] = 0xF0; it[1] = 0xB2; it[9] = 6; it[13] = 121; it[15] = 151; it[17] = 25; it[18] = 3; it[19] = 31
        }.map { it.toByte() }.toByteArray()

        // The frame arrives on this characteristic UUID, the way a live notification would.
        rower.onValueChanged(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), frame)

        val reading: EquipmentCore = rower
        assertEquals(5f, reading.level, 0f)
        assertEquals(120, reading.heartRate)
        assertEquals(150f, reading.power, 0f)
        assertEquals(24, reading.cadence)
        // Pace 2:30 per 500 m is 500 m in 150 s, about 3.333 m/s, which is 12 km/h.
        assertEquals(12f, reading.speed, 0.001f)
        // The expected distance is 500 m divided by the pace's 150 s, about 3.333.
        assertEquals(500f / 150, reading.distance, 0.001f)
    }
}
