/*
 * Opens a PortSession on a temporary file given as the port path. It writes two bytes through the
 * session's file descriptor, checks that they land in the file, and checks that close clears the
 * descriptor.
 */
package fly.serialport.uart

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.io.FileOutputStream

class PortSessionTest {
    @Test
    fun portOpensForWritingAndCloses() {
        val device = File.createTempFile("uart", ".port")
        val portInfo = PortInfo().apply { path = device.path; baudRate = 38400 }

        val session = PortSession(DeviceInfo2(), portInfo)
        assertTrue(session.fileDescriptor!!.valid())
        FileOutputStream(session.fileDescriptor).write(byteArrayOf(0xF0.toByte(), 0x01))
        // Both bytes reach the file in the order they were written.
        assertEquals(listOf(0xF0.toByte(), 0x01.toByte()), device.readBytes().toList())

        session.close()
        // After close the descriptor is null, not merely invalid.
        assertNull(session.fileDescriptor)
        device.delete()
    }
}
