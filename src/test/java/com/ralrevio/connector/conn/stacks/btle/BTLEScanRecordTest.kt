package com.ralrevio.connector.conn.stacks.btle

import com.ralrevio.connector.HardwareConnectorTypes.SensorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BTLEScanRecordTest {

    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    @Test
    fun advertisedServiceTellsSensorType() {
        // Flags, then a complete list of 16-bit service UUIDs: 0x180F (battery), 0x180D (heart rate).
        val record = bytes(0x02, 0x01, 0x06, 0x05, 0x03, 0x0F, 0x18, 0x0D, 0x18, 0x00, 0x00)
        assertEquals(SensorType.HEARTRATE, BTLEScanRecord.getSensorTypeFromScanRecord(record))
        // Cycling power 0x1818 as the only service.
        assertEquals(SensorType.BIKE_POWER, BTLEScanRecord.getSensorTypeFromScanRecord(bytes(0x03, 0x02, 0x18, 0x18)))
        // A length that runs past the end stops the parse.
        assertNull(BTLEScanRecord.getSensorTypeFromScanRecord(bytes(0x09, 0x03, 0x0D, 0x18)))
    }
}
