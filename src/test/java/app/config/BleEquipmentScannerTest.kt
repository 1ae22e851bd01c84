package app.config

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.Equipment2
import com.jalrilia.tunturiroutes.Tunturi
import com.xm.fit.fsble.ble.BleManager
import blerequest.BleScanState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import registry.ImplementationRegistry

/** The discovery step's scanner for code 27's fitness-device SDK: a treadmill it finds is listed on the step's own view model. */
@RunWith(RobolectricTestRunner::class)
class BleEquipmentScannerTest {
    /** The SDK's entry object and scan state are process-wide, holding the adapter of the test that made them: each test starts afresh. */
    @Before
    @After
    fun forgetTheSdksState() {
        BleManager.getInstance<Any>().context = null
        BleManager.getInstance<Any>().adapter = null
        ImplementationRegistry.implementations.remove(BleScanState::class.java)
    }

    @Test
    fun aTreadmillFoundByTheScanIsListed() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        shadowOf(adapter).setEnabled(true)
        val model = ViewModelComponentImpl((app as Tunturi).generatedComponent as AppComponent, null, SavedStateHandle())
            .hiltViewModelMap[OnboardingConnexionStepEquipmentDiscoveryHelperViewModel::class.java.name]!!.get()
            as OnboardingConnexionStepEquipmentDiscoveryHelperViewModel

        val scanner = BleEquipmentScanner(app, model, Equipment2.EquipmentType2.TYPE_TREADMILL)
        scanner.performScan()
        // A treadmill advertising its Fitness Machine Service data.
        val record = byteArrayOf(2, 1, 6, 6, 0x16, 0x26, 0x18, 1, 1, 0)
        val scanRecord = ReflectionHelpers.callStaticMethod<ScanRecord>(
            ScanRecord::class.java, "parseFromBytes", ReflectionHelpers.ClassParameter.from(ByteArray::class.java, record))
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
            .onScanResult(0, ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), scanRecord, -60, 0L))
        shadowOf(Looper.getMainLooper()).idle()
        val found = model.state.value.foundDevices.map { it.connectionString }
        // The SDK runs one scan at a time, process-wide: this one ends here.
        scanner.cancelScan()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("00:11:22:33:44:55"), found)
    }
}
