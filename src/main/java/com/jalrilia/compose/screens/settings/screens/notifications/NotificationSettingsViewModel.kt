/*
 * Loads the notification settings from the profile repository once, when the ViewModel is created,
 * and exposes them through two state flows: the model and a load status. The status goes from Idle
 * to Loading when collection starts, then to Success for each loaded value, or to Error if the
 * load throws. Each loaded value replaces the whole model. The screen then reads the model to
 * decide whether to send the user to the system settings, and edits the per-list settings through
 * updateSettings.
 */
package com.jalrilia.compose.screens.settings.screens.notifications

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.lifecycle.viewModelScope
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.me.NotificationsModel
import com.jalrilia.api.helper.model.me.NotificationsSettingsState
import app.core.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.profile.ProfileRepository
import app.profile.loadNotifications
import kotlinx.coroutines.flow.flow
import screen.ApplicationSettings
import app.settings.ApplicationStateHandler
import app.settings.training.StatefulViewModel

class NotificationSettingsViewModel(
    val profileRepository: ProfileRepository,
    applicationStateHandler: ApplicationStateHandler,
    val applicationSettingsDataStore: DataStore<ApplicationSettings>,
    jalriliaContext: AppConfig,
) : StatefulViewModel(jalriliaContext, applicationStateHandler) {

    val notificationsState: MutableStateFlow<NotificationsModel> = MutableStateFlow(NotificationsModel())
    /**
     * Idle only until init starts collecting; onStart then switches it to Loading.
     */
    private val _settingsState: MutableStateFlow<UiState<Unit>> = MutableStateFlow(UiState.Idle)

    val settingsFlow = _settingsState.asStateFlow()
    val notificationsFlow = notificationsState.asStateFlow()

    init {
        viewModelScope.launch {
            // The repository emits into this flow. catch only sees exceptions thrown by the load
            // upstream, and ends the flow with Error in place of Success.
            flow<Any?> { profileRepository.loadNotifications(this) }
                .onStart { _settingsState.update { UiState.Loading } }
                .catch { exception -> _settingsState.update { UiState.Error(exception) } }
                .collect { value ->
                    notificationsState.update { value as NotificationsModel }
                    // Set after every emitted value, so a later emission leaves the status at
                    // Success.
                    _settingsState.update { UiState.Success(Unit) }
                }
        }
    }

    fun needsNotificationPermission(context: Context): Boolean {
        // POST_NOTIFICATIONS is a runtime permission from Android 13 on
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // True if either check fails. For example, with the permission granted but
            // mobileNotifications false, the result is still true.
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED || !notificationsState.value.mobileNotifications
        } else {
            // Before Android 13 there is no runtime grant, so only the app's own switch decides.
            !notificationsState.value.mobileNotifications
        }
    }

    /** Opens this app's page of the system settings, where its notification permission is granted. */
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        // NEW_TASK lets the activity start from a context that is not an activity, such as the
        // application context.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * A null value resets listNotifications to its defaults, and every other field of the model is kept.
     */
    fun updateSettings(listNotifications: NotificationsSettingsState?) {
        // update retries against the latest value, so a concurrent change to another field of the
        // model is not lost.
        notificationsState.update { model ->
            model.copy(listNotifications = listNotifications ?: NotificationsSettingsState())
        }
    }
}
