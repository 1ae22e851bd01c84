package com.jalrilia.compose.screens.settings

import android.app.LocaleManager
import androidx.lifecycle.ViewModel
import app.notifications.settings.SaveSettingsCoroutine
import app.privacy.PrivacySaver
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.me.PrivacyModel
import com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel
import com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel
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
import app.ui.LoaderState
import com.jalrilia.Resource
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel

/** The settings screens' view models as the app's own view-model component builds them, alice signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() = closeAppSingletons()

    private val signedIn by lazy { SignedInComponent(backend.url) }
    private val app get() = signedIn.app

    private fun <T : ViewModel> model(name: String): T = signedIn.model(name)

    private fun await(done: () -> Boolean) = awaitMain(done)

    @Test
    fun aNotificationTurnedOffIsSavedAndComesBackFromTheServer() {
        val name = "com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel"
        val model = model<NotificationSettingsViewModel>(name)
        await { model.settingsFlow.value !is UiState.Loading && model.settingsFlow.value !is UiState.Idle }
        assertEquals(UiState.Success(Unit), model.settingsFlow.value)

        model.updateSettings(model.notificationsFlow.value.listNotifications.copy(someoneLikeMyVideo = false))
        runBlocking { SaveSettingsCoroutine(model, "failed")() }

        assertEquals(false, runBlocking { model.applicationSettingsDataStore.data.first() }.notificationsSettings.listNotifications.someoneLikeMyVideo)
        val reloaded = model<NotificationSettingsViewModel>(name)
        await { reloaded.settingsFlow.value is UiState.Success }
        assertEquals(false to true, reloaded.notificationsFlow.value.listNotifications.let { it.someoneLikeMyVideo to it.someoneFollowMe })
    }

    @Test
    fun privateActivitiesAreSentToTheServer() {
        val name = "com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel"
        val model = model<PrivacySettingsViewModel>(name)
        await { model.settingsFlow.value !is UiState.Loading }
        assertEquals(UiState.Success(Unit), model.settingsFlow.value)

        model.updatePrivacy(model.privacyFlow.value.copy(activityVisibility = PrivacyModel.VisibilityStatuses.PRIVATE))
        runBlocking { PrivacySaver(model) }

        val reloaded = model<PrivacySettingsViewModel>(name)
        await { reloaded.settingsFlow.value is UiState.Success }
        assertEquals(PrivacyModel.VisibilityStatuses.PRIVATE, reloaded.privacyFlow.value.activityVisibility)
    }

    @Test
    fun mutedVideosAreKeptOnTheDeviceAndSentToTheServer() {
        val name = "com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel"
        val model = model<TrainingSettingsViewModel>(name)
        await { model.status.value !is Resource.IdleState }
        assertEquals(Resource.SuccessState(Unit), model.status.value)

        model.setAudio(model.parameters.value.audio.copy(muteVideos = true))
        model.loadWithError("failed")
        await { model.state.value == LoaderState.SUCCESS }

        assertEquals(true, model.sharedPreferences.getBoolean("mute_video_sounds", false))
        val reloaded = model<TrainingSettingsViewModel>(name)
        await { reloaded.status.value !is Resource.IdleState }
        assertEquals(true, reloaded.parameters.value.audio.muteVideos)
    }

    @Test
    fun aPickedLanguageIsStoredAndSetAsTheAppsLocale() {
        val model = model<SettingsLanguageViewModel>("com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel")

        val locales = app.getSystemService(LocaleManager::class.java)
        model.changeLanguage(app, "de")
        await { !locales.applicationLocales.isEmpty }

        assertEquals("de", runBlocking { model.appSettings.data.first() }.languageSettings.currentLanguage)
        assertEquals("de", locales.applicationLocales.toLanguageTags())
    }

    @Test
    fun theTvSettingsUnitIsKeptForTheNextVisit() {
        val name = "com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel"
        model<SettingsTvScreenViewModel>(name).setUnitType(com.jalrilia.metric.UnitType.IMPERIAL)

        assertEquals(com.jalrilia.metric.UnitType.IMPERIAL, model<SettingsTvScreenViewModel>(name).state.value.unitTypeSelected)
    }
}
