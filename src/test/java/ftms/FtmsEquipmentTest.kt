/*
 * Feeds FtmsEquipment 64-byte notification frames and checks the readings taken from fixed
 * offsets. A frame of another length must be ignored. A rower's speed must be derived from the
 * change in distance between frames that are at least a second apart. The rower test moves
 * lastSampleTime back by hand instead of waiting.
 */
package ftms

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.equipment.Equipment2.EquipmentType2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalUnsignedTypes::class)
@RunWith(RobolectricTestRunner::class)
class FtmsEquipmentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun consoleFrameBecomesTheReadings() {
        val console = FtmsEquipment(context, "00:11:22:33:44:55")
        val frame = ByteArray(64)
        frame[0] = -6; frame[17] = -20
        // Two-byte values are big-endian: 0x00FA is 250, read in tenths.
        frame[5] = 0x00; frame[6] = 0xFA.toByte()   // 25.0 km/h
        frame[9] = 120                               // heart rate
        frame[10] = 0x01; frame[11] = 0x2C           // 300 W
        frame[12] = 0x00; frame[13] = 85             // cadence
        frame[18] = -5; frame[35] = -20
        frame[29] = 0x00; frame[30] = 42             // calories

        console.onValueChanged(FtmsEquipment.NOTIFY_UUID, frame)

        assertEquals(25f, console.speed)
        assertEquals(120, console.heartRate)
        assertEquals(300f, console.power)
        assertEquals(85, console.cadence)
        assertEquals(42f, console.calories)

        // A frame of another length is not read.
        console.onValueChanged(FtmsEquipment.NOTIFY_UUID, ByteArray(20))
        // The 20-byte frame leaves speed at the previous frame's 25.
        assertEquals(25f, console.speed)
        console.stop()
    }

    @Test
    fun aRowerGivesAFiniteSpeedFromItsDistancePerSecond() {
        val rower = FtmsEquipment(context, "00:11:22:33:44:55")
        rower.equipmentType = EquipmentType2.TYPE_ROWING_MACHINE
        // Bytes 7 and 8 carry the distance in hundredths of a km, big-endian.
        fun frame(hundredths: Int) = ByteArray(64).apply {
            this[0] = -6; this[17] = -20
            this[7] = (hundredths shr 8).toByte(); this[8] = hundredths.toByte()
        }
        rower.onValueChanged(FtmsEquipment.NOTIFY_UUID, frame(300))
        // A second frame within the same second computes no speed.
        rower.onValueChanged(FtmsEquipment.NOTIFY_UUID, frame(301))
        // isFinite rules out the infinity or NaN that a zero elapsed time would give.
        assertTrue(rower.speedKmh.isFinite())
        // One second later: 0.02 km since the first frame gives 72 km/h, then 0.01 km gives 36.
        rower.lastSampleTime -= 1
        rower.onValueChanged(FtmsEquipment.NOTIFY_UUID, frame(302))
        // (302 − 300) hundredths = 0.02 km in 1 s, times 3600, gives 72 km/h.
        assertEquals(72f, rower.speedKmh, 0.1f)
        rower.lastSampleTime -= 1
        rower.onValueChanged(FtmsEquipment.NOTIFY_UUID, frame(303))
        // (303 − 302) = 0.01 km in 1 s gives 36 km/h, so the reference moved forward to 302 when
        // the last speed was computed.
        assertEquals(36f, rower.speedKmh, 0.1f)
        assertTrue(rower.distance.isFinite())
        rower.stop()
    }
}
