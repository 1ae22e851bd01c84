package com.jalrilia.compose.screens.settings

import android.app.LocaleManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import app.core2.AppUtils
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import app.notifications.settings.SaveSettingsCoroutine
import app.privacy.PrivacySaver
import com.google.gson.JsonParser
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.me.PrivacyModel
import com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel
import com.jalrilia.compose.screens.settings.screens.notifications.NotificationSettingsViewModel
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel
import com.jalrilia.compose.tv.settings.SettingsTvScreenViewModel
import com.jalrilia.tunturiroutes.Tunturi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.BackendStandInRule
import testing.closeAppSingletons

/** The settings screens' view models as the app's own view-model component builds them, alice signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() = closeAppSingletons()

    private val app = ApplicationProvider.getApplicationContext<Tunturi>()

    private val component: AppComponent by lazy {
        // Online, with alice's session in the app's own store (as after her login).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val signIn = Request.Builder().url(backend.url + "v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}")
            .post(ByteArray(0).toRequestBody()).build()
        val alice = OkHttpClient().newCall(signIn).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject }
        (app.generatedComponent as AppComponent).also {
            it.userPreferencesProvider.get().saveSession(alice["userAccessToken"].asString, alice["id"].asInt)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> model(name: String): T =
        ViewModelComponentImpl(component, null, SavedStateHandle()).hiltViewModelMap[name]!!.get() as T

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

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
