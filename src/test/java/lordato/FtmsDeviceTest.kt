package lordato

import androidx.test.core.app.ApplicationProvider
import com.jalrilia.equipment.Equipment2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FtmsDeviceTest {
    @Test
    fun consoleFrameBecomesTheReadings() {
        val device = FtmsDeviceVariantA(ApplicationProvider.getApplicationContext(), "00:11:22:33:44:55")
        val readings: Equipment2 = device
        var reports = 0
        device.listeners.add(object : Equipment2.Listener {
            override fun onDataChanged(equipment: Equipment2) { reports++ }
        })
        val frame = ByteArray(23)
        frame[0] = -6; frame[22] = -20
        frame[5] = 0x00; frame[6] = 0x7B             // 12.3 km/h
        frame[9] = 130.toByte()                      // heart rate
        frame[12] = 0x00; frame[13] = 88             // cadence
        frame[16] = 0x00; frame[17] = 45             // calories

        device.onValueChanged(FtmsDevice.NOTIFY_CHAR_UUID, frame)

        assertEquals(12f, readings.speed)
        assertEquals(130, readings.heartRate)
        assertEquals(88, readings.cadence)
        assertEquals(45f, readings.calories)
        assertEquals(1, reports)

        // A frame without its end byte changes nothing.
        frame[6] = 0x10; frame[22] = 0
        device.onValueChanged(FtmsDevice.NOTIFY_CHAR_UUID, frame)
        assertEquals(12f, readings.speed)
        device.stop()
    }
}
