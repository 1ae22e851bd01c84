package ftms

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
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
        assertEquals(25f, console.speed)
        console.stop()
    }
}
