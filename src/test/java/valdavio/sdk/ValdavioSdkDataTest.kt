/*
 * Checks that a speed command survives a trip through its JSON message and Gson, and that device
 * data parsed from raw integer codes exposes them as enum values.
 */
package valdavio.sdk

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import valdavio.sdk.common.SWDeviceData
import valdavio.sdk.common.SWDeviceError
import valdavio.sdk.common.SWDeviceStatus
import valdavio.sdk.common.SWSportDeviceType
import valdavio.sdk.data.command.SWCommandData
import valdavio.sdk.data.command.SWCommandType
import valdavio.sdk.data.command.SWSpeedCommandData

class ValdavioSdkDataTest {
    @Test
    fun commandMessageDecodesBackToItsTypedCommand() {
        val message = SWSpeedCommandData(5.7).getMessage()

        val received = Gson().fromJson(message, SWCommandData::class.java)
        val command = received.getCommandData()
        assertEquals(SWCommandType.Speed, received.getCommandType())
        assertTrue(command is SWSpeedCommandData)
        // getSpeed() returns an integer, so the 5.7 given at construction reads back as 5.
        assertEquals(5, (command as SWSpeedCommandData).getSpeed())

        // A command code that maps to no known command type makes getCommandData() return null
        // instead of throwing.
        received.command = 9
        assertNull(received.getCommandData())
    }

    @Test
    fun deviceDataReportsItsCodesAsStates() {
        // Gson fills the raw integer fields, and the *Enum properties map each code, so 1, 2, 4
        // and 5 here must read as the values asserted below.
        val data = Gson().fromJson("""{"deviceType":1,"curStatus":2,"preStatus":4,"error":5,"speed":85}""", SWDeviceData::class.java)

        assertEquals(SWSportDeviceType.Treadmill, data.deviceTypeEnum)
        assertEquals(SWDeviceStatus.Running, data.curStatusEnum)
        assertEquals(SWDeviceStatus.Pause, data.preStatusEnum)
        assertEquals(SWDeviceError.MotorOverflow, data.errorEnum)
        assertEquals(85, data.speed)
    }
}
