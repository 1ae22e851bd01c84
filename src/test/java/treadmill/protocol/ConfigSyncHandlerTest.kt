/*
 * Tests that ConfigSyncHandler passes a treadmill's config to the session's listener only once
 * both parts have arrived. The first part is the 0xA1 limits frame, given to onResponse; the
 * second is the completion of the 0xA0 request, given to onSuccess. The listener is called on the
 * main looper, so the looper is idled after each step before the assertions. The only callbacks
 * the listener records are onConfigInfo and onError.
 */
package treadmill.protocol

import android.os.Looper
import app.serial2.Packet2
import com.talrelia.iconsole.sdk.treadmill.TreadmillConfigInfo
import listener.TreadmillListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.SessionContext

@RunWith(RobolectricTestRunner::class)
class ConfigSyncHandlerTest {
    /**
     * Only the command byte is overridden, which lets the handler tell which request a reply or
     * success belongs to.
     */
    private fun request(code: Int) = object : Packet2() {
        override fun command(): Byte = code.toByte()
    }

    @Test
    fun configIsReportedOnceBothFramesArrived() {
        val configs = mutableListOf<TreadmillConfigInfo>()
        val errors = mutableListOf<Int>()
        val session = SessionContext()
        session.eventListener = object : TreadmillListener {
            override fun onSpeedChanged(speed: Int) {}
            override fun onInclineChanged(incline: Int) {}
            override fun onActionValue(value: Int) {}
            override fun onModeChanged(mode: Int) {}
            override fun onProgramProgress(speed: Int, incline: Int) {}
            override fun onStatusUpdate(status: Int, speed: Int, incline: Int) {}
            override fun onConfigInfo(info: TreadmillConfigInfo) { configs.add(info) }
            override fun onError(code: Int) { errors.add(code) }
        }
        val handler = ConfigSyncHandler()
        // The frame below is 11 bytes, so 11 is accepted for 0xA1 and 9 is not.
        assertTrue(handler.accepts(0xA1.toByte(), 11))
        assertFalse(handler.accepts(0xA1.toByte(), 9))

        // Byte 1 repeats the 0xA1 command. Byte 3 (15) comes back as maxInclineLevel and byte 5
        // (120) as maxSpeedLevel.
        val limits = byteArrayOf(0, 0xA1.toByte(), 0, 15, 1, 120, 8, 0, 2, 1, 0)
        handler.onResponse(request(0xA1), limits, session)
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing is reported yet, because the 0xA0 part has not arrived.
        assertTrue(configs.isEmpty())

        // 0xA0 only acknowledged, with no data frame: the config comes with error 998.
        handler.onSuccess(request(0xA0), session)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, configs.size)
        assertEquals(15, configs[0].maxInclineLevel)
        assertEquals(120, configs[0].maxSpeedLevel)
        assertTrue(configs[0].hanIncline)
        assertTrue(configs[0].hasFan)
        assertEquals(listOf(998), errors)
    }
}
