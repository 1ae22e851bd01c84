package app.equipment.bike3

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGattCharacteristic
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt

@RunWith(RobolectricTestRunner::class)
class RowingMachineTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aFailedStartAfterControlIsGrantedSendsStopAndRequestControl() {
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val rower = RowingMachine(context, "00:11:22:33:44:55")
        rower.worker.gatt = ShadowBluetoothGatt.newInstance(rower.worker.adapter.getRemoteDevice(rower.deviceAddress))
        rower.worker.writeCharacteristic = BluetoothGattCharacteristic(rower.controlPointUuid,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        // A write is in flight, so the start command is queued and its send reports failure.
        rower.worker.busy = true

        // Control point reply: request control (op code 0) succeeded.
        rower.onValueChanged(rower.controlPointUuid, byteArrayOf(0x80.toByte(), 0x00, 0x01))

        // Start (7), then stop (8) with request control's op code 1.
        assertArrayEquals(byteArrayOf(8, 1), rower.worker.writeQueue[1])
        rower.release()
    }
}
