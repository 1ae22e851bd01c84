package com.jalrilia.notification

import androidx.lifecycle.viewModelScope
import app.ResourcePaginated
import app.core.AppConfig
import app.core2.NotificationItem
import app.notification.ui.NotificationLoader
import app.notification.ui.NotificationRefresher
import app.paging.ContentViewModel
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The user's notifications: pages of [NotificationItem] in [state]; opening the screen loads them
 * and then marks them read.
 */
class NotificationViewModel(
    val profileRepository: ProfileRepository,
    appConfig: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
) : ContentViewModel(appConfig, applicationStateHandler) {

    /** What the screen keys its loading on: a new key loads the notifications again. */
    data class NotificationsUiState(val refreshKey: Int = 0)

    val uiState = MutableStateFlow(NotificationsUiState()).asStateFlow()

    val state = MutableStateFlow<UiState<ResourcePaginated<NotificationItem>>>(UiState.Loading)
    val notifications = state.asStateFlow()

    fun refresh() {
        viewModelScope.launch {
            NotificationRefresher(this@NotificationViewModel, false, true).refresh()
            NotificationLoader(this@NotificationViewModel).load()
        }
    }
}
