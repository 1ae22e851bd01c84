package app.bluetooth4

import com.jalrilia.equipment.EquipmentCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EllipticalBleDeviceTest {
    @Test
    fun aDataReplyWithoutPowerGivesTheSpeedAndMarksTheMachineIdle() {
        val elliptical = EllipticalBleDevice(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:55")
        // 0xB2 (each value+1): speed 2|5 = 20.5 km/h, heart rate 0|72, power 0
        val frame = IntArray(19) { 1 }.also { it[0] = 0xF0; it[1] = 0xB2; it[6] = 3; it[7] = 6; it[15] = 73 }
            .map { it.toByte() }.toByteArray()

        elliptical.onValueChanged(BikeDeviceBase.fff1CharUuid, frame)

        val reading: EquipmentCore = elliptical
        assertEquals(20.5f, reading.speed, 0.001f)
        assertEquals(72, reading.heartRate)
        assertEquals(true, reading.idle)
    }
}
