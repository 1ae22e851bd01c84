/*
 * Drives a badge-list view model's state through one fetch: Loading is written before the fetch
 * runs for the given category, and any exception it throws becomes Error.
 */
package app.profile

import app.feed.FetchUserBadgeList
import com.jalrilia.UiState
import com.jalrilia.profile.BadgeListViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

suspend fun BadgeListLoader(viewModel: BadgeListViewModel, badgeCategory: Int) {
    flow { FetchUserBadgeList(viewModel.repository, badgeCategory) }
        .onStart { viewModel.mutableState.value = UiState.Loading }
        .catch { e -> viewModel.mutableState.value = UiState.Error(e) }
        .collect { response -> viewModel.mutableState.value = UiState.Success(response) }
}
