/*
 * Holds the UI state for a list of language groups, starting as Loading. The public mutable flow
 * and its read-only stateOut view share one value.
 */
package com.jalrilia.compose

import androidx.lifecycle.ViewModel
import com.jalrilia.UiState
import com.jalrilia.common.GroupLang
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.discovery.VideoRepository

class FilterLanguageViewModel(
    val videoRepository: VideoRepository,
) : ViewModel() {

    val state = MutableStateFlow<UiState<List<GroupLang>>>(UiState.Loading)
    val stateOut = state.asStateFlow()

    init {
        // Event flow that is created but never kept
        MutableSharedFlow<Unit>()
    }
}
