package com.jalrilia.contentdetails.trainingConfiguration.suspendedSessions

import app.settings.ApplicationStateHandler
import com.jalrilia.Resource
import app.core.AppConfig
import app.core.TrainingTab
import kotlinx.coroutines.flow.MutableStateFlow
import app.paging.ContentViewModel
import androidx.lifecycle.viewModelScope
import app.ResourcePaginated
import com.jalrilia.ContentType
import com.jalrilia.training.TrainingDetailsModel
import kotlinx.coroutines.launch
import training.state.SuspendedSessionsLoader

class SuspendedSessionsScreenViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val sessionRepository: TrainingTab,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Starts idle, so observers see IdleState until a page of suspended trainings is published.
     */
    val uiState = MutableStateFlow<Resource<ResourcePaginated<TrainingDetailsModel>>>(Resource.IdleState)

    /** The configuration the list's error view is shown by. */
    val errorHandler: AppConfig get() = jalriliaContext

    /**
     * Loads the first page of the user's suspended trainings of [contentType], or with [loadMore] the
     * page after the one held.
     */
    @Suppress("UNUSED_PARAMETER")
    fun loadSuspendedSessions(trainingId: Int, contentType: ContentType, loadMore: Boolean) {
        val held = (uiState.value as? Resource.Success)?.data
        val page = if (loadMore && held != null) held.currentPage + 1 else 1
        viewModelScope.launch { SuspendedSessionsLoader(this@SuspendedSessionsScreenViewModel, page, contentType, !loadMore)(this) }
    }
}
