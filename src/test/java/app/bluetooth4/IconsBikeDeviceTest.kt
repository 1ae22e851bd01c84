package app.bluetooth4

import com.jalrilia.equipment.EquipmentCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IconsBikeDeviceTest {
    private val bike = IconsBikeDevice(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:38")

    /** A reply of the bike: [code], then payload bytes from index 4 (each value+1 where given). */
    private fun reply(code: Int, vararg payload: Pair<Int, Int>) =
        IntArray(19) { 1 }.also { f -> f[0] = 0xF0; f[1] = code; payload.forEach { (i, v) -> f[i] = v } }
            .map { it.toByte() }.toByteArray()

    @Test
    fun aDataReplyGivesTheBikesReading() {
        // 0xB2: speed 2|55 = 25.5 km/h, cadence 0|85, level 0|3, heart rate 1|30, power 20|0 = 200 W
        bike.onValueChanged(BikeDeviceBase.fff1CharUuid,
            reply(0xB2, 6 to 3, 7 to 56, 9 to 86, 13 to 4, 14 to 2, 15 to 31, 16 to 21))

        val reading: EquipmentCore = bike
        assertEquals(25.5f, reading.speed, 0.001f)
        assertEquals(85, reading.cadence)
        assertEquals(3f, reading.level, 0f)
        assertEquals(130, reading.heartRate)
        assertEquals(200f, reading.power, 0f)
    }

    @Test
    fun theSlopeSetsALevelWithinTheReportedMaximum() {
        bike.onValueChanged(BikeDeviceBase.fff1CharUuid, reply(0xB1, 4 to 21)) // maximum level 20
        bike.onValueChanged(BikeDeviceBase.fff1CharUuid, reply(0xB5, 4 to 2)) // key 1: polling starts
        bike.setFeatureValue(EquipmentCore.EquipmentFeature.FEATURE_SLOPE, 4f)
        assertEquals(11, bike.currentLevel) // 5 + 4 * (20 - 5) / 10
        bike.setFeatureValue(EquipmentCore.EquipmentFeature.FEATURE_SLOPE, 30f)
        assertEquals(20, bike.currentLevel)
        bike.release()
    }
}
