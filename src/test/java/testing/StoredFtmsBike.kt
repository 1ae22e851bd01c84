package testing

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import app.sensor.MachineType
import com.jalrilia.api.helper.db.JalriliaDatabase
import equipment.EquipmentManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import preferences.PreferencesHelper
import stubs.devices.SimulatedFtmsBike

/**
 * What adding the simulated FTMS bike leaves stored (its profile, the bike under the FTMS row's code, the current
 * profile), with Bluetooth on and its permissions granted; returns the bike and the shadow of the device the app
 * connects to. The bike answers each GATT connection the app opens to it once the app's connect returned, as a bike in
 * range does (the driver's heartbeat closes a connection that found no device yet and opens another).
 */
fun storeFtmsBike(): Pair<SimulatedFtmsBike, ShadowBluetoothDevice> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val (bike, device) = ftmsBike(advertised = false)
    val database = JalriliaDatabase.getInstance(app)
    val profile = JalriliaProfile().apply { name = "Generic FTMS bike"; manufacturerName = "Generic"; modelName = name; modelId = 15; modelFilter = "" }
    val profileId = database.jalriliaProfileDao.insertAndGetId(profile)
    database.equipmentDao.insert(EquipmentEntity().apply {
        name = bike.name; connectionString = bike.address; deviceId = 120; uniqueId = bike.address; this.profileId = profileId
        isPrimaryForProfile = true; equipmentType = MachineType.EXERCISE_BIKE.type; activityType = 1
    })
    PreferencesHelper.getPreferences(app).edit().putLong("currentProfileId", profileId).commit()
    device.setGattConnectionInterceptor { gatt -> Handler(Looper.getMainLooper()).post { bike.attach(gatt) } }
    return bike to device
}

/** Bluetooth on, its permissions granted, and the simulated FTMS bike (in range when [advertised]); returns as storeFtmsBike does. */
fun ftmsBike(advertised: Boolean): Pair<SimulatedFtmsBike, ShadowBluetoothDevice> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    shadowOf(adapter).setEnabled(true)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    val bike = SimulatedFtmsBike("AA:BB:CC:DD:EE:01")
    if (advertised) bike.advertise(adapter)
    return bike to shadowOf(adapter.getRemoteDevice(bike.address))
}

/** A console bike stored as the current profile's equipment (as the details ask before PLAY), then connected. */
fun storeConsoleBike(context: Context) {
    val database = JalriliaDatabase.getInstance(context)
    val profileId = database.jalriliaProfileDao.insertAndGetId(JalriliaProfile().apply { name = "Console" })
    database.equipmentDao.insert(EquipmentEntity().apply {
        name = "Bike console"; deviceId = 135; isPrimaryForProfile = true; this.profileId = profileId
        equipmentType = "TYPE_BIKE"; connectionString = ""; uniqueId = ""
    })
    PreferencesHelper.getPreferences(context).edit().putLong("currentProfileId", profileId).commit()
    EquipmentManager.getInstance().init(context)
    EquipmentManager.getInstance().connectEquipment()
}
