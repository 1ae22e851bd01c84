package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import app.core.AppConfig
import app.devicedata.UiMessage
import app.feed.UserRepository
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MultiplayerInvitationsViewModel(
    val planningSource: UserRepository,
    applicationStateHandler: ApplicationStateHandler,
    jalriliaContext: AppConfig
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Starts as Loading, so collectors see progress before any result arrives.
     */
    val loadState = MutableStateFlow<UiState<Any>>(UiState.Loading)
    val loadStateFlow = loadState.asStateFlow()

    /**
     * Null means no message. StateFlow skips values equal to the current one, so setting the same
     * message twice emits only once.
     */
    val errorMessage = MutableStateFlow<UiMessage?>(null)

    val actionResult = MutableStateFlow<Boolean?>(null)

    val errorMessageFlow = errorMessage.asStateFlow()

    val actionResultFlow = actionResult.asStateFlow()
}
