package app.protocol

import app.equipment.BikeTrainer2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProtocolHandlerTest {

    /** A frame as the trainer sends it: start marker, escaped header and payload, end marker, CRC. */
    private fun frame(characteristic: GattProtocol.Characteristic, payload: ByteArray): ByteArray {
        val protocol = GattProtocol.DEFAULT
        val body = protocol.characteristics[characteristic]!! +
            byteArrayOf(protocol.accessTypes[GattProtocol.AccessType.ANSWER]!!, 0, payload.size.toByte()) + payload
        return byteArrayOf(GattProtocol.startMarker.value) + GattProtocol.escape(body) +
            byteArrayOf(GattProtocol.endMarker.value, 0x11, 0x22)
    }

    @Test
    fun framesSplitAcrossReadsReachTheTrainerUnescaped() {
        val trainer = BikeTrainer2("00:11:22:33:44:55")
        // 0x0102: the low byte is the start marker, so it travels escaped.
        val bytes = byteArrayOf(0x55) + frame(GattProtocol.Characteristic.RPM, byteArrayOf(0, 90)) +
            frame(GattProtocol.Characteristic.POWER_CURRENT, byteArrayOf(0x01, GattProtocol.startMarker.value))

        trainer.write(bytes.copyOfRange(0, 9))
        trainer.write(bytes.copyOfRange(9, bytes.size))

        assertEquals(90, trainer.cadence)
        assertEquals(0x0102, trainer.power)
    }
}
