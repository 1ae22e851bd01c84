/*
 * Feeds hand-built Bluetooth LE notification bytes to the heart rate, speed/cadence and power
 * helpers and checks the values they derive. Each test makes a fresh helper on one shared
 * observer. That observer reports no current capability, a generic bike power product and a live
 * connection, and it records each capability type a helper announces. Speed and cadence tests send
 * two packets, because each rate is taken from the change in counters and event times between
 * consecutive packets.
 */
package com.ralrevio.connector.conn.characteristics

import com.ralrevio.connector.capabilities.Capability
import com.ralrevio.connector.conn.connections.params.ProductType
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic
import com.ralrevio.connector.packets.Packet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Sensor notifications decoded as a Bluetooth LE device does it: Packet.create picks the packet
 * for the characteristic, and the device's helper turns it into capability data.
 */
@RunWith(RobolectricTestRunner::class)
class CharacteristicHelpersTest {

    /**
     * Capability types in the order the helpers announce them; JUnit builds a new test instance
     * per method, so each test starts with an empty list.
     */
    private val detected = mutableListOf<Capability.CapabilityType>()

    /**
     * Returns null for every capability, so each helper behaves as if nothing was known before its
     * first packet.
     */
    private val observer = object : CharacteristicHelper.Observer {
        override fun getCurrentCapability(capabilityType: Capability.CapabilityType): Capability? = null
        override fun getProductType(): ProductType = ProductType.GENERIC_BIKE_POWER
        override fun isConnected() = true
        override fun onNewCapabilityDetected(capabilityType: Capability.CapabilityType) {
            detected.add(capabilityType)
        }
    }

    /**
     * toByte keeps the low 8 bits, so tests can write unsigned values such as 0xFF, which becomes
     * the byte -1.
     */
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    @Test
    fun heartRateMonitorGivesHeartRate() {
        val helper = HRM_Helper(observer)
        // Flags 0x00 leave bit 0 clear, so the single byte 72 is the heart rate.
        helper.processPacket(Packet.create(BTLECharacteristic.Type.HEART_RATE_MEASUREMENT, bytes(0x00, 72)))
        assertEquals(72.0, helper.heartrateData.heartrate.asEventsPerMinute(), 0.0)
        // Flag bit 0 selects a 16-bit value.
        helper.processPacket(Packet.create(BTLECharacteristic.Type.HEART_RATE_MEASUREMENT, bytes(0x01, 0x2C, 0x01)))
        assertEquals(300.0, helper.heartrateData.heartrate.asEventsPerMinute(), 0.0)
        // Two packets were processed but exactly one Heartrate entry is expected, so the
        // capability is announced once, not per packet.
        assertEquals(listOf(Capability.CapabilityType.Heartrate), detected)
    }

    @Test
    fun speedSensorGivesWheelSpeed() {
        val helper = CSCM_Helper(observer)
        // Wheel revolutions (uint32) and event time in 1/1024 s: 2 revolutions in one second.
        helper.processPacket(Packet.create(BTLECharacteristic.Type.CSC_MEASUREMENT, bytes(0x01, 100, 0, 0, 0, 0x00, 0x04)))
        // Event time 0x0800 is 2048/1024 = 2 s against 1 s before, and revolutions go 100 to 102:
        // 2 revolutions per second, which is 120 rpm.
        helper.processPacket(Packet.create(BTLECharacteristic.Type.CSC_MEASUREMENT, bytes(0x01, 102, 0, 0, 0, 0x00, 0x08)))
        val data = helper.wheelRevsData
        // The accumulated count starts at the first packet, so it is 2 and not the raw 102.
        assertEquals(2L, data.accumWheelRevs)
        assertEquals(120.0, data.wheelSpeed.asRevolutionsPerMinute(), 0.01)
        // 1000 ms matches the 1024-tick gap between the two event times, not the second packet's
        // absolute 2048 ticks.
        assertEquals(1000L, data.deviceTimeMs)
    }

    @Test
    fun powerMeterGivesPowerAndCadence() {
        val helper = CPMM_Helper(observer)
        // Flags 0x0020: crank revolution data present. 200 W, one crank turn in one second.
        helper.processPacket(Packet.create_CPMM_Packet(bytes(0x20, 0x00, 200, 0, 10, 0, 0x00, 0x04), false))
        // Crank revolutions go 10 to 11 while the event time goes 1024 to 2048 ticks: one turn in
        // one second, 60 rpm; the power field stays 200.
        helper.processPacket(Packet.create_CPMM_Packet(bytes(0x20, 0x00, 200, 0, 11, 0, 0x00, 0x08), false))
        assertEquals(200.0, helper.fenneTroData.powerWatts, 0.0)
        assertEquals(60.0, helper.crankRevsData.crankSpeed.asRevolutionsPerMinute(), 0.01)
        // containsAll lets the list hold these types in any order, alongside any others the power
        // helper announces.
        assertTrue(detected.containsAll(listOf(Capability.CapabilityType.CrankRevs, Capability.CapabilityType.FenneTro)))
    }

    @Test
    fun crankRevolutionCounterRollsOver() {
        val helper = CSCM_Helper(observer)
        // Flags 0x02: crank data. The uint16 counter wraps from 65535 to 1: 2 turns.
        helper.processPacket(Packet.create(BTLECharacteristic.Type.CSC_MEASUREMENT, bytes(0x02, 0xFF, 0xFF, 0x00, 0x04)))
        // (1 - 65535) taken modulo 65536 gives 2 turns; the event time again moves by 1024 ticks
        // (1 s), so 2 turns per second is 120 rpm.
        helper.processPacket(Packet.create(BTLECharacteristic.Type.CSC_MEASUREMENT, bytes(0x02, 0x01, 0x00, 0x00, 0x08)))
        assertEquals(2L, helper.crankRevsData.accumCrankRevs)
        assertEquals(120.0, helper.crankRevsData.crankSpeed.asRevolutionsPerMinute(), 0.01)
    }
}
