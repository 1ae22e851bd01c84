/*
 * Seeds the signed-in user's record on the backend with a heart-rate object. It then builds
 * HeartRateSettingsViewModel on a ProfileRepository wired to the backend rule, changes the bpm and
 * saves. The test polls until saveState is Success and then calls onSaveSuccess. Finally it checks
 * that the state is back to Idle and the handler shows the success message.
 */
package com.jalrilia.compose.screens.settings.screens.profile

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.R
import com.jalrilia.UiState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import com.google.gson.JsonParser
import testing.TestApp

/** The heart-rate zones screen: a save the backend accepts is confirmed once and frees the save button. */
@RunWith(RobolectricTestRunner::class)
class HeartRateSettingsViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun acceptedSaveIsConfirmedAndTheButtonFreed() {
        // Builds six zones, where for it from 1 to 6 bpm is 100 + 15·it and percent is 50 + 10·it.
        // Zone 1 is then 115 bpm at 60 and zone 6 is 190 bpm at 110, with a rest rate of 60.
        BackendStandIn.store(backend.url)!!.users.values.first { it.username == "alice" }.heartRate = JsonParser.parseString(
            """{"type":"max","rest_heartrate":60,"data":[""" + (1..6).joinToString(",") { """{"bpm":${100 + 15 * it},"percent":${50 + 10 * it}}""" } + "]}"
        ).asJsonObject
        val context = ApplicationProvider.getApplicationContext<Context>()
        // One handler is shared by the session store, the repository and the view model, so the
        // snack bar checked at the end is the one they post to.
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java)
        val viewModel = HeartRateSettingsViewModel(ProfileRepository(TestApp.monitoring, TestApp.config(), store, handler, api), handler, TestApp.config())

        // 190 equals the bpm of the seeded top zone.
        viewModel.updateBpm(190)
        viewModel.save()
        // Polls for up to 10 s. If the save never succeeds, the assertions below see the
        // unfinished state.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.saveState.value !is UiState.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Moves saveState from Success back to Idle, which the first assertion checks.
        viewModel.onSaveSuccess()

        assertEquals(UiState.Idle, viewModel.saveState.value)
        assertEquals(R.string.settings_profile_hr_update_success, handler.state.value.snackBarData?.messageResId)
    }
}
