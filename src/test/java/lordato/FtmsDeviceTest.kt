/*
 * Feeds hand-built 23-byte frames to FtmsDeviceVariantA through onValueChanged with the notify
 * characteristic's UUID, then reads the results back through Equipment2. The first test checks the
 * decoded speed, heart rate, cadence and calories and the listener count, and checks that a frame
 * with its last byte cleared is ignored. The second checks a rowing machine's speed over frames
 * that arrive close together in time. Each test calls stop() on every device it builds.
 */
package lordato

import androidx.test.core.app.ApplicationProvider
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.EquipmentCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        // The value 130 goes in as the signed byte -126, and the assertion expects the device to
        // read it unsigned.
        frame[9] = 130.toByte()                      // heart rate
        frame[12] = 0x00; frame[13] = 88             // cadence
        frame[16] = 0x00; frame[17] = 45             // calories

        device.onValueChanged(FtmsDevice.NOTIFY_CHAR_UUID, frame)

        // Bytes 5 and 6 hold 0x007B, which is 123 tenths of km/h, yet the expected reading is the
        // whole number 12.
        assertEquals(12f, readings.speed)
        assertEquals(130, readings.heartRate)
        assertEquals(88, readings.cadence)
        assertEquals(45f, readings.calories)
        // One accepted frame brings exactly one listener report.
        assertEquals(1, reports)

        // A frame without its end byte changes nothing.
        frame[6] = 0x10; frame[22] = 0
        device.onValueChanged(FtmsDevice.NOTIFY_CHAR_UUID, frame)
        // Bytes 5 and 6 would now give 16 tenths, but the frame is rejected, so speed stays at 12.
        assertEquals(12f, readings.speed)
        device.stop()
    }

    @Test
    fun aRowerFrameInTheSameSecondGivesNoInfiniteSpeed() {
        fun frame(thousandths: Int) = ByteArray(23).apply {
            this[0] = -6; this[22] = -20
            this[7] = (thousandths shr 8).toByte(); this[8] = thousandths.toByte()
        }
        // The frames must share one wall-clock second, and that second can roll over mid-run. A
        // run that crosses a second is discarded and retried with a fresh device, for at most a
        // minute.
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            val rower = FtmsDeviceVariantA(ApplicationProvider.getApplicationContext(), "00:11:22:33:44:55")
            rower.equipmentType = EquipmentCore.EquipmentType.TYPE_ROWING_MACHINE
            val readings: Equipment2 = rower
            val second = System.currentTimeMillis() / 1000
            rower.onValueChanged(FtmsDevice.NOTIFY_CHAR_UUID, frame(500))
            // A second changing frame within the same second computes no speed.
            rower.onValueChanged(FtmsDevice.NOTIFY_CHAR_UUID, frame(501))
            // One second later: 0.002 since the first frame gives 2 * 3.6 = 7.2 km/h.
            rower.lastTimestamp -= 1
            rower.onValueChanged(FtmsDevice.NOTIFY_CHAR_UUID, frame(502))
            val sameSecond = System.currentTimeMillis() / 1000 == second
            rower.stop()
            if (sameSecond) {
                assertTrue(readings.distance.isFinite())
                assertEquals(7.2f, rower.speedKmh, 0.1f)
                break
            }
            assertTrue("no three frames fell within one second", System.currentTimeMillis() < deadline)
        }
    }
}
