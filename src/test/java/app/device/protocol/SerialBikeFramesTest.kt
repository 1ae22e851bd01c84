/*
 * Tests the serial bike packet handlers. One test checks the bytes TimerPacketHandler builds for a
 * level command. The other feeds status, mode and speed frames through their handlers in that
 * order, because the speed decode reads the row the mode frame selected. The listener only records
 * onProgress pairs and some onSensorData arguments. The main looper is idled before the asserts so
 * callbacks posted there have run, and CalibrationTable.instance is reset before each test so no
 * table carries over.
 */
package app.device.protocol

import android.os.Looper
import app.serial3.CalibrationTable
import app.serial3.MessageListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SerialBikeFramesTest {
    /**
     * Each entry keeps trigger_1, trigger_2, trigger_4 and trigger_5 in that order, and is later
     * destructured as rpm, gear, distance and speed; pwm and trigger_3 are dropped.
     */
    private val sensorData = mutableListOf<List<Number>>()
    private val bounds = mutableListOf<Pair<Int, Int>>()

    private val listener = object : MessageListener {
        override fun onOpen() {}
        override fun onClose() {}
        override fun onReset() {}
        override fun onProgress(level: Int, cap: Int) { bounds += level to cap }
        @Deprecated("") override fun logPair(key: String, value: String) {}
        override fun onSensorData(trigger_1: Int, trigger_2: Int, pwm: Double, trigger_3: Double, trigger_4: Double, trigger_5: Double) {
            sensorData += listOf(trigger_1, trigger_2, trigger_4, trigger_5)
        }
        override fun onStatus(state: Int, error: Int) {}
        override fun log(msg: String) {}
        override fun onRaw(msg: ByteArray) {}
    }

    @Before
    fun freshTable() {
        CalibrationTable.instance = null
    }

    /**
     * Takes ints so bytes above 127, such as 0xF0, can be written as they read; toByte keeps the
     * low 8 bits.
     */
    private fun frame(vararg bytes: Int) = ByteArray(bytes.size) { bytes[it].toByte() }

    @Test
    fun levelCommandIsFramedWithItsChecksum() {
        // The counter becomes the last payload byte, 0x05, in the built frame.
        val timer = TimerPacketHandler().apply { counter = 5 }
        // F0 B1 01 05, then the low byte of their sum (0x1A7).
        assertArrayEquals(frame(0xF0, 0xB1, 0x01, 0x05, 0xA7), timer.buildPacket().readByteArray())
    }

    @Test
    fun speedFrameIsDecodedAgainstTheModeRow() {
        // By the assertion below, this frame's 20 and 2 must reach the listener as a single
        // onProgress(20, 2).
        StatusPacketHandler().onReceive(listener, frame(0xF0, 0xA3, 6, 20, 2, 0, 0, 0, 0, 0))
        ModePacketHandler().onReceive(listener, frame(0xF0, 0xA5, 1, 3, 0))
        // rpm 57 and sequence 100 on row 3: speed 40.5 + (53.0 - 40.5) * 7 / 10, distance 100 * 0.096.
        SpeedPacketHandler().onReceive(listener, frame(0xF0, 0xD1, 8, 0, 1, 0, 0, 100, 0, 57, 4, 0))
        // Runs whatever the handlers posted to the main looper, so the callbacks have landed
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(20 to 2), bounds)
        assertEquals(1, sensorData.size)
        val (rpm, gear, distance, speed) = sensorData[0]
        assertEquals(57, rpm)
        assertEquals(4, gear)
        // 100 × 0.096 = 9.6.
        assertEquals(9.6, distance.toDouble(), 1e-9)
        // 53.0 − 40.5 = 12.5, then 12.5 × 7 / 10 = 8.75, and 40.5 + 8.75 = 49.25.
        assertEquals(49.25, speed.toDouble(), 1e-9)
    }
}
