/*
 * Backs the multiplayer event details screen: it reads the event id from saved state, starts a
 * DetailsLoader on creation, and runs LoadFollowersAction when the socket reports a multiplayer
 * game. Loading, page and data status are exposed as read-only state flows over public mutable
 * ones that those helpers can set. One-off UI events go through a shared flow with no replay.
 */
package com.jalrilia.challenge.multiplayer

import android.content.SharedPreferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.data.db.JalriliaProfileDao
import app.data.db.RemoteDeviceDao
import app.discovery.MultiplayerRepository
import app.equipment3.BaseEquipmentConnectionViewModel
import app.multiplayer.ui.DetailsLoader
import app.multiplayer.ui.LoadFollowersAction
import app.settings.ApplicationStateHandler
import app.socket.RemoteServiceSocket
import com.jalrilia.UiState
import comments.CommentsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import equipment.EquipmentManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MultiplayerDetailsViewModel @Inject constructor(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val eventRepository: MultiplayerRepository,
    val multiplayerRepository: CommentsRepository,
    val profileRepository: RemoteDeviceDao,
    savedStateHandle: SavedStateHandle,
    sharedPreferences: SharedPreferences,
    profileDao: JalriliaProfileDao,
    profileManager: EquipmentManager
) : BaseEquipmentConnectionViewModel(
    jalriliaContext,
    applicationStateHandler,
    profileDao, sharedPreferences, profileManager
) {

    val loadingState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val loadingStateFlow = loadingState.asStateFlow()

    val pageState = MutableStateFlow<UiState<*>>(UiState.Idle)
    val pageStateFlow = pageState.asStateFlow()

    /**
     * Starts as Loading rather than Idle because the init block begins loading at once.
     */
    val dataState = MutableStateFlow<UiState<*>>(UiState.Loading)
    val dataStateFlow = dataState.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until subscribed collectors take an event, and an
     * event emitted with no collector is dropped.
     */
    private val _sharedEvents = MutableSharedFlow<UiEvent>()
    val sharedEventsFlow = _sharedEvents.asSharedFlow()

    /**
     * Throws IllegalStateException during construction if the saved state has no Int under "id".
     */
    val eventId: Int = checkNotNull(savedStateHandle.get<Int>("id"))

    /**
     * Placed after eventId so the loader sees it set; the load is cancelled with viewModelScope
     * when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            DetailsLoader(viewModel = this@MultiplayerDetailsViewModel)()
        }
    }

    /**
     * Each multiplayer game callback launches a new follower load in viewModelScope.
     */
    val callbacks = MultiplayerDetailsCallbacks()

    /** One-off events for the details screen. */
    sealed class UiEvent

    inner class MultiplayerDetailsCallbacks : RemoteServiceSocket.MultiplayerGameCallback {
        override fun onMultiplayerGame() {
            viewModelScope.launch {
                // Passes eventId so followers are loaded for this screen's event.
                LoadFollowersAction(viewModel = this@MultiplayerDetailsViewModel, eventId)()
            }
        }

        // Nothing to do on these socket events here.
        override fun onBuildError() {}

        override fun onDisconnect() {}
    }
}
