/*
 * Stand-in for a Bluetooth LE heart-rate strap (Heart Rate service 0x180D), which no machine here
 * has (stubs/README.md): it advertises through Robolectric's LE scanner shadow, serves its service
 * through the GATT shadow of the app's connection, allows notifications on Heart Rate Measurement
 * (0x2A37) and, once the app has enabled them, notifies it every second with its current heart rate.
 */
package stubs.devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import org.robolectric.Shadows.shadowOf

class SimulatedHeartRateStrap(address: String, val name: String = "HR strap") : SimulatedBleSensor(address, 0x180D, 0x2A37) {
    /** The wearer's heart rate (bpm). */
    var heartRate = 72

    /**
     * Advertises the Heart Rate service and the name: scans that start later find it, and so do
     * the scans running now (the shadow only hands stored results to filtered scans as they start).
     */
    fun advertise(adapter: BluetoothAdapter) {
        val nameBytes = name.toByteArray()
        val record = byteArrayOf(3, 0x03, 0x0D, 0x18) + byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
        val result = ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record), -50, 0L)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        scanner.addScanResult(result)
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /** Heart Rate Measurement, flags 0x00: the heart rate as one byte. */
    override fun nextValue() = byteArrayOf(0, heartRate.toByte())
}
