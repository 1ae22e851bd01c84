package app.equipment.bike3

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FtmsTreadmillTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aSpeedIsSentWithinTheTreadmillsSupportedRange() {
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val treadmill = FtmsTreadmill(context, "00:11:22:33:44:55")
        // The fitness machine service: its control point and its supported speed range, 1.00 to 16.00 km/h by 0.10.
        val controlPoint = BluetoothGattCharacteristic(treadmill.controlPointUuid,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val speedRange = BluetoothGattCharacteristic(treadmill.speedRangeUuid,
            BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ)
            .apply { value = byteArrayOf(0x64, 0x00, 0x40, 0x06, 0x0A, 0x00) }
        val service = BluetoothGattService(treadmill.fitnessMachineServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            .apply { addCharacteristic(controlPoint); addCharacteristic(speedRange) }
        treadmill.worker.connect(treadmill.deviceAddress)
        val gatt = treadmill.worker.gatt
        shadowOf(gatt).addDiscoverableService(service)
        gatt.discoverServices()

        // The range arrives on the Bluetooth worker's thread.
        val deadline = System.currentTimeMillis() + 60_000
        while (treadmill.maxSpeed == 0f && System.currentTimeMillis() < deadline) Thread.sleep(10)
        treadmill.setSpeed(10f)

        // Op code 2 (target speed), 10.00 km/h in hundredths: 1000.
        assertArrayEquals(byteArrayOf(2, 0xE8.toByte(), 0x03), shadowOf(gatt).latestWrittenBytes)
        treadmill.release()
    }

    @Test
    fun thePowerIsTheFramesPowerOutputNotTheForceOnTheBelt() {
        val treadmill = FtmsTreadmill(context, "00:11:22:33:44:55")
        // Treadmill data, flags 0x1000 (sent low byte first): speed 10.00 km/h, force on belt 50 N, power output 150 W.
        treadmill.onValueChanged(treadmill.treadmillDataUuid,
            byteArrayOf(0x00, 0x10, 0xE8.toByte(), 0x03, 0x32, 0x00, 0x96.toByte(), 0x00))

        assertEquals(150, treadmill.power)
        treadmill.release()
    }

    @Test
    fun theInclinationRangeIsReadAsSignedLittleEndianTenths() {
        val treadmill = FtmsTreadmill(context, "00:11:22:33:44:55")
        // Supported inclination range: minimum -3.0 % (0xFFE2), maximum 15.0 % (0x0096), increment 0.5 %, low byte first.
        treadmill.onValueChanged(treadmill.inclinationRangeUuid,
            byteArrayOf(0xE2.toByte(), 0xFF.toByte(), 0x96.toByte(), 0x00, 0x05, 0x00))

        // maxSlope takes the minimum and slopeOffset the maximum, as the class's log line names them.
        assertEquals(-3.0f, treadmill.maxSlope, 0.001f)
        assertEquals(15.0f, treadmill.slopeOffset, 0.001f)
        treadmill.release()
    }
}
