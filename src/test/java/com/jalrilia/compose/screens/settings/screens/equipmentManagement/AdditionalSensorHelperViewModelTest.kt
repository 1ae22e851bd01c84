package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import org.junit.After
import testing.closeAppSingletons
import android.content.Context
import android.os.Looper
import app.core.AuthSessionStore
import app.network.EquipmentApi
import app.sensor.EquipmentRepository
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.PickedDevice
import testing.TestApp

/** A sensor added to a profile's equipment is stored beside it and listed by the equipment manager. */
@RunWith(RobolectricTestRunner::class)
class AdditionalSensorHelperViewModelTest {
    @After
    fun close() = closeAppSingletons()

    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun addedSensorIsStoredAndListedForTheProfile() {
        val picked = PickedDevice(backend.url)
        val database = picked.database
        val preferences = picked.context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val repository = EquipmentRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, picked.handler),
            TestApp.signedInRetrofit(backend.url).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao)
        val viewModel = AdditionalSensorHelperViewModel(TestApp.config(), picked.handler, TestApp.monitoring, repository, preferences,
            picked.manager, database.jalriliaProfileDao, database.equipmentDao)
        val profileId = picked.manager.profileId
        viewModel.jalriliaEquipment = repository.getByProfileId(profileId)!!

        val cadence = FoundDevice("11:22:33:44:55:66", "Cadence", ConnectionTransport.BTLE, 3, "serial-2", 1, false)
        viewModel.createEquipmentInProfile(cadence, 3, database.jalriliaProfileDao.getById(profileId)!!)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("serial-2", picked.manager.firstEntry?.uniqueId)
        assertEquals(3, picked.manager.firstEntry?.deviceId)
    }
}
