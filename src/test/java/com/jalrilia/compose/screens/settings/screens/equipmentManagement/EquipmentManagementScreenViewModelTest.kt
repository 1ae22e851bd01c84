package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.EquipmentApi
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.compose.screens.onboarding.connexionSteps.DeviceConnectionViewModel
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice
import equipment.EquipmentManager
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp

/** The equipment management screen lists the stored equipment profiles, the current one marked primary. */
@RunWith(RobolectricTestRunner::class)
class EquipmentManagementScreenViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun storedProfilesAreListedWithTheCurrentOneMarked() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val database = JalriliaDatabase.getInstance(context)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val repository = EquipmentRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, handler),
            TestApp.signedInRetrofit(backend.url).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao)
        val manager = EquipmentManager.getInstance().apply { init(context) }
        val onboarding = object : DeviceConnectionViewModel(manager, handler, preferences, repository, TestApp.monitoring, TestApp.config()) {}
        val brand = runBlocking { repository.getAllEquipments(listOf("ble"), null, null, null).single() }.single { it.name == "Strider" }
        val model = brand.smart.single()
        onboarding.connectDevice(context, FoundDevice("AA:BB:CC:DD:EE:FF", "Strider T1", ConnectionTransport.BT, 56, "serial-1", 1, false),
            brand, model, model.machineType.toInt()) {}
        shadowOf(Looper.getMainLooper()).idle()

        val viewModel = EquipmentManagementScreenViewModel(TestApp.config(), handler, database.jalriliaProfileDao, database.equipmentDao, manager)
        viewModel.startEquipmentListLoader()
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.profiles.value.isNotEmpty()) return@repeat
            Thread.sleep(50)
        }

        val listed = viewModel.profiles.value.single()
        assertEquals(manager.profileId, listed.id)
        assertEquals(true, listed.isPrimaryProfile)
    }
}
