/*
 * Stand-in for a Bluetooth LE cadence sensor (Cycling Speed and Cadence service 0x1816), which no
 * machine here has: once the app has enabled notifications on CSC Measurement (0x2A5B), it notifies
 * it every second with one more crank revolution, one second (1024/1024 s) after the last: 60 rpm.
 */
package stubs.devices

class SimulatedCadenceSensor(address: String) : SimulatedBleSensor(address, 0x1816, 0x2A5B) {
    private var crankRevs = 0
    private var eventTime = 0

    /** CSC Measurement, flags 0x02: cumulative crank revolutions (uint16) and last crank event time (uint16, 1/1024 s). */
    override fun nextValue(): ByteArray {
        crankRevs += 1
        eventTime += 1024
        return byteArrayOf(0x02, crankRevs.toByte(), (crankRevs shr 8).toByte(), eventTime.toByte(), (eventTime shr 8).toByte())
    }
}
