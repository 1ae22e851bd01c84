/*
 * Drives a BLE scan through the SDK that BleConnector initializes, using Robolectric's Bluetooth
 * shadows. A scan result pushed through the shadow scanner must reach the SDK callback, and
 * StateUpdater must classify the device from its advertising record. A second scan started while
 * one runs must be refused, and the first scan must stop once its 5 s timeout passes on the main
 * looper.
 */
package lanmerex

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.xm.fit.fsble.ble.BleManager
import com.xm.fit.fsble.ble.callback.BleScanCallback
import com.xm.fit.fsble.ble.model.BleDevice
import device.session.DeviceState2
import device.session.DeviceType2
import device.state.StateUpdater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BleConnectorTest {

    @Test
    fun scanReportsDevicesAndStopsAtItsTimeout() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The permission, the BLE feature and an enabled adapter are all set before initBle; the
        // "start" event below shows that the scan then begins.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        shadowOf(adapter).setEnabled(true)
        BleConnector().initBle(app)

        val events = ArrayList<String>()
        val found = ArrayList<Pair<BleDevice, ByteArray?>>()
        // The SDK singleton configured by initBle; its client runs the scan.
        val sdk = BleManager.getInstance<BleDevice>()
        sdk.client.startScan(object : BleScanCallback() {
            override fun onLeScan(device: BleDevice, rssi: Int, scanRecord: ByteArray?) { found += device to scanRecord }
            override fun onStart() { events += "start" }
            override fun onStop() { events += "stop" }
            override fun onScanUnavailable() { events += "unavailable" }
        }, 5000L)

        // A treadmill advertising its Fitness Machine Service data
        val record = byteArrayOf(2, 1, 6, 6, 0x16, 0x26, 0x18, 1, 1, 0)
        // ScanRecord.parseFromBytes is hidden platform API, so it is called by reflection to build
        // a record from the raw bytes.
        val scanRecord = ReflectionHelpers.callStaticMethod<ScanRecord>(
            ScanRecord::class.java, "parseFromBytes", ReflectionHelpers.ClassParameter.from(ByteArray::class.java, record))
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val result = ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), scanRecord, -60, 0L)
        // The shadow scanner holds the one callback the SDK registered; calling it directly plays
        // the advertisement to the SDK.
        scanner.scanCallbacks.single().onScanResult(0, result)

        assertEquals("00:11:22:33:44:55", found.single().first.mac)
        // The raw scan record the callback received is what StateUpdater reads to set the device
        // type.
        val state = DeviceState2().apply { bleDevice = found.single().first; rawData = found.single().second }
        StateUpdater.update(state)
        assertEquals(DeviceType2.Treadmill, state.deviceType)

        // A second scan while this one runs is refused
        sdk.client.startScan(object : BleScanCallback() {
            override fun onLeScan(device: BleDevice, rssi: Int, scanRecord: ByteArray?) {}
            override fun onStart() {}
            override fun onStop() {}
            override fun onScanUnavailable() { events += "second refused" }
        }, 5000L)

        // Advancing the main looper by 5 s lets the first scan's timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        // Only the first two events are compared, so a stop event from the timeout may follow
        // them.
        assertEquals(listOf("start", "second refused"), events.take(2))
        // No callback is left registered with the platform scanner, so the timeout did stop the
        // scan.
        assertTrue(scanner.scanCallbacks.isEmpty())
    }
}
