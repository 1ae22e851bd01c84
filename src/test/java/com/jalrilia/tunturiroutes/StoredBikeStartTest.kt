package com.jalrilia.tunturiroutes

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import app.equipment.bike3.SlopeBikeDevice
import app.sensor.MachineType
import com.jalrilia.api.helper.db.JalriliaDatabase
import equipment.EquipmentManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.PreferencesHelper
import stubs.devices.SimulatedFtmsBike

@RunWith(RobolectricTestRunner::class)
class StoredBikeStartTest {
    /**
     * The FTMS bike that an earlier run added is connected at the start, and PLAY on a free content opens the training's
     * preparation in place of the prompt to connect an equipment (one signed-in start a JVM).
     */
    @Test
    fun theStoredBikeIsConnectedAndPlayOpensTheTrainingsPreparation() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val bike = SimulatedFtmsBike("AA:BB:CC:DD:EE:01")
        // What the add left stored: the profile, its bike (the FTMS row's code) and the current profile.
        val database = JalriliaDatabase.getInstance(app)
        val profile = JalriliaProfile().apply { name = "Generic FTMS bike"; manufacturerName = "Generic"; modelName = name; modelId = 15; modelFilter = "" }
        val profileId = database.jalriliaProfileDao.insertAndGetId(profile)
        database.equipmentDao.insert(EquipmentEntity().apply {
            name = bike.name; connectionString = bike.address; deviceId = 120; uniqueId = bike.address; this.profileId = profileId
            isPrimaryForProfile = true; equipmentType = MachineType.EXERCISE_BIKE.type; activityType = 1
        })
        PreferencesHelper.getPreferences(app).edit().putLong("currentProfileId", profileId).commit()
        val device = shadowOf(adapter.getRemoteDevice(bike.address))
        // The bike answers the connection that the app opens to it; the browse screen is ready once its sections show.
        var attached = false
        val ready = { texts: List<String> ->
            if (!attached) device.bluetoothGatts.lastOrNull()?.let { bike.attach(it); attached = true }
            attached && "compose: Lakeside loop" in texts
        }

        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, taps = listOf("Lakeside loop", "PLAY"), ready = ready) {}

        assertTrue(EquipmentManager.getInstance().primaryEquipment.let { it is SlopeBikeDevice && it.isConnected })
        assertTrue(screens[2].texts.toString(), "compose: Connect your equipment to train with this content." !in screens[2].texts)
        assertTrue(screens[3].texts.toString(), "compose: Start training" in screens[3].texts)
    }
}
