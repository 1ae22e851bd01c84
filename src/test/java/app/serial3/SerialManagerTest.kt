package app.serial3

import app.device.protocol.PacketHandler
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SerialManagerTest {

    @Test
    fun framesAreResyncedChecksummedAndHandedToTheirHandler() {
        val manager = SerialManager()
        val received = mutableListOf<ByteArray>()
        manager.frameHandlers.add(object : PacketHandler() {
            override fun getOpcode(): Byte = 0xA7.toByte()
            override fun onReceive(connection: MessageListener?, data: ByteArray) {
                received += data
            }
        })
        // F0 A7 01 05: the checksum is the low byte of the sum, 0x19D -> 9D.
        val good = byteArrayOf(0xF0.toByte(), 0xA7.toByte(), 1, 5, 0x9D.toByte())
        val badChecksum = byteArrayOf(0xF0.toByte(), 0xA7.toByte(), 1, 6, 0x00)

        // Noise before the sync byte, a corrupt frame, then a good one split across two reads.
        manager.serialPort.b.decode(byteArrayOf(0x12, 0x34) + badChecksum + good.copyOfRange(0, 3))
        manager.serialPort.b.decode(good.copyOfRange(3, good.size))

        assertEquals(1, received.size)
        assertArrayEquals(good, received[0])
    }
}
