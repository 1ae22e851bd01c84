/*
 * Checks two settings view models built by class name through SignedInComponent against the
 * backend rule. The notification test waits for the first load, turns one notification flag off
 * and saves through SaveSettingsCoroutine. It then checks both the local data store and a newly
 * built model that loads again. The TV test sets a unit on one model and reads it back from a
 * second one.
 */
package com.jalrilia.compose.screens.settings

import androidx.lifecycle.ViewModel
import app.notifications.settings.SaveSettingsCoroutine
import com.jalrilia.UiState
import com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel
import com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.SignedInComponent
import testing.awaitMain
import testing.closeAppSingletons

/** The settings screens' view models as the app's own view-model component builds them, alice signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() = closeAppSingletons()

    /**
     * Lazy, so the component is built only on first use, after the backend rule has started and
     * its url is known.
     */
    private val signedIn by lazy { SignedInComponent(backend.url) }

    /**
     * Both tests get their models through this single lookup by fully qualified class name, so
     * each name string must match the class asked for as T.
     */
    private fun <T : ViewModel> model(name: String): T = signedIn.model(name)

    private fun await(done: () -> Boolean) = awaitMain(done)

    @Test
    fun aNotificationTurnedOffIsSavedAndComesBackFromTheServer() {
        val name = "com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel"
        val model = model<NotificationSettingsViewModel>(name)
        // Loading and Idle both mean the first load has not finished. Any other state, an error
        // included, ends the wait, and the assert then shows which one it was.
        await { model.settingsFlow.value !is UiState.Loading && model.settingsFlow.value !is UiState.Idle }
        assertEquals(UiState.Success(Unit), model.settingsFlow.value)

        // Only someoneLikeMyVideo changes. copy keeps every other flag, so the reload can show
        // that someoneFollowMe is still true.
        model.updateSettings(model.notificationsFlow.value.listNotifications.copy(someoneLikeMyVideo = false))
        // runBlocking makes the save coroutine finish before the data store is read below.
        runBlocking { SaveSettingsCoroutine(model, "failed")() }

        assertEquals(false, runBlocking { model.applicationSettingsDataStore.data.first() }.notificationsSettings.listNotifications.someoneLikeMyVideo)
        // A second model from the same component loads again, so its values come from what was
        // saved and not from the first model's memory.
        val reloaded = model<NotificationSettingsViewModel>(name)
        await { reloaded.settingsFlow.value is UiState.Success }
        // Expected pair: the changed flag is false, and an untouched flag is still true.
        assertEquals(false to true, reloaded.notificationsFlow.value.listNotifications.let { it.someoneLikeMyVideo to it.someoneFollowMe })
    }

    @Test
    fun theTvSettingsUnitIsKeptForTheNextVisit() {
        val name = "com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel"
        model<SettingsTvScreenViewModel>(name).setUnitType(com.jalrilia.metric.UnitType.IMPERIAL)

        // A separate model instance reads the unit back, so the value must have been kept outside
        // the first model.
        assertEquals(com.jalrilia.metric.UnitType.IMPERIAL, model<SettingsTvScreenViewModel>(name).state.value.unitTypeSelected)
    }
}
