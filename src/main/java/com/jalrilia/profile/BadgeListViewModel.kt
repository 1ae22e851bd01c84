/*
 * Holds a badge-category list as UI state: a writable flow that starts as Loading, a read-only
 * view of it, and a slot for a job.
 */
package com.jalrilia.profile

import app.core.AppConfig
import app.feed.UserRepository
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.BadgesCategory
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class BadgeListViewModel(
    internal val repository: UserRepository,
    applicationStateHandler: ApplicationStateHandler,
    jalriliaContext: AppConfig,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {


    var job: Job? = null


    /**
     * Internal, so code in the same module can move it from Loading to Success or Error.
     */
    internal val mutableState = MutableStateFlow<UiState<List<BadgesCategory>>>(UiState.Loading)

    val state = mutableState.asStateFlow()
}
