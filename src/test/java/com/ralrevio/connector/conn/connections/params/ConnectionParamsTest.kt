/*
 * Checks BTLEConnectionParams built on a Robolectric remote device. One test covers the round trip
 * through serialize and ConnectionParams.deserialize. The other covers how the advertised name
 * chooses the product type, overrides the sensor type and yields the ANT id.
 */
package com.ralrevio.connector.conn.connections.params

import android.bluetooth.BluetoothAdapter
import com.ralrevio.connector.HardwareConnectorTypes.SensorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectionParamsTest {

    /**
     * Robolectric's default adapter hands back a device for this fixed address, which the params'
     * id is built from.
     */
    private val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")

    @Test
    fun serializedParamsComeBackEqual() {
        val params = BTLEConnectionParams("TICKR 1A2B", device, SensorType.HEARTRATE)
        val back = ConnectionParams.deserialize(params.serialize())
        assertEquals(params, back)
        // The id is "BTLE-" followed by the device address.
        assertEquals("BTLE-00:11:22:33:44:55", back!!.id)
        assertEquals(ProductType.WAHOO_TICKR, back.productType)
        // The last four hex digits of the name are the ANT id.
        assertEquals(0x1A2B, back.antId)
        // Input that is not valid JSON gives null instead of throwing.
        assertNull(ConnectionParams.deserialize("not json"))
    }

    @Test
    fun nameDecidesProductAndSensorType() {
        // The longest matching name prefix wins.
        assertEquals(ProductType.WAHOO_KICKR_SNAP, ProductType.fromName("KICKR SNAP 1234"))
        // Lower-case "kickr" still maps, so prefix matching ignores case.
        assertEquals(ProductType.WAHOO_KICKR, ProductType.fromName("kickr 1234"))
        assertNull(ProductType.fromName("Unknown sensor"))
        // A trainer found as a power meter is connected as fitness equipment.
        val kickr = BTLEConnectionParams("KICKR 1234", device, SensorType.BIKE_POWER)
        // The BIKE_POWER type passed in is replaced because the name matches a trainer.
        assertEquals(SensorType.FITNESS_EQUIP, kickr.sensorType)
        val generic = BTLEConnectionParams("Power 9", device, SensorType.BIKE_POWER)
        assertEquals(ProductType.GENERIC_BIKE_POWER, generic.productType)
        // The name matches no product prefix and ends in a single digit, and antId comes out as
        // -1.
        assertEquals(-1, generic.antId)
    }
}
