package com.jalrilia.contentdetails.trainingConfiguration.suspendedSessions

import app.settings.ApplicationStateHandler
import com.jalrilia.Resource
import app.core.AppConfig
import app.core.TrainingTab
import kotlinx.coroutines.flow.MutableStateFlow
import app.paging.ContentViewModel

class SuspendedSessionsScreenViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val sessionRepository: TrainingTab?,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Starts idle, so observers see IdleState until a Resource<Int> is published.
     */
    val uiState = MutableStateFlow<Resource<Int>>(Resource.IdleState)

}
