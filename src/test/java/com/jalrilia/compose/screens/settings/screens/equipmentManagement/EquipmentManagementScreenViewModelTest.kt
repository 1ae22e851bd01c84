/*
 * Builds EquipmentManagementScreenViewModel over a PickedDevice's handler, DAOs and manager. It
 * starts the list loader and steps the main looper until profiles fills in. The first test checks
 * that the manager's current profile is listed and is the only one marked primary. The second
 * checks that the current profile's card takes its manufacturer from the brand and its model name
 * from the model picked in onboarding.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import org.junit.After
import testing.closeAppSingletons
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.PickedDevice
import testing.TestApp

/** The equipment management screen lists the stored equipment profiles, the current one marked primary. */
@RunWith(RobolectricTestRunner::class)
class EquipmentManagementScreenViewModelTest {
    @After
    fun close() = closeAppSingletons()

    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun storedProfilesAreListedWithTheCurrentOneMarked() {
        val picked = PickedDevice(backend.url)
        val manager = picked.manager

        val viewModel = EquipmentManagementScreenViewModel(TestApp.config(), picked.handler, picked.database.jalriliaProfileDao, picked.database.equipmentDao, manager)
        viewModel.startEquipmentListLoader()
        // Runs up to 50 rounds of idle plus a 50 ms sleep. return@repeat only skips the current
        // round's sleep, so the loop still runs all 50 rounds.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.profiles.value.isNotEmpty()) return@repeat
            Thread.sleep(50)
        }

        val listed = viewModel.profiles.value
        // The manager's current profile id must be among the listed ids.
        assertTrue(listed.any { it.id == manager.profileId })
        // Exactly one listed profile may be primary, and it must be the manager's current one.
        assertEquals(listOf(manager.profileId), listed.filter { it.isPrimaryProfile }.map { it.id })
    }

    @Test
    fun aProfileCardShowsItsBrandAsManufacturerAndItsModelAsModel() {
        val picked = PickedDevice(backend.url)
        val viewModel = EquipmentManagementScreenViewModel(TestApp.config(), picked.handler, picked.database.jalriliaProfileDao, picked.database.equipmentDao, picked.manager)
        viewModel.startEquipmentListLoader()
        // Polls for at most 60 s of real time. If nothing loads, single() below fails.
        val deadline = System.currentTimeMillis() + 60_000
        while (viewModel.profiles.value.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The Strider brand's treadmill picked in onboarding is the Run Deck 5.
        val card = viewModel.profiles.value.single { it.id == picked.manager.profileId }
        // The brand name goes to manufacturerName and the model name to modelName.
        assertEquals("Strider" to "Run Deck 5", card.manufacturerName to card.modelName)
    }
}
