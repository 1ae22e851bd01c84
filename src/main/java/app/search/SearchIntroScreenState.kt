/*
 * Holds the recent and popular search lists, and both start in the loading state.
 */
package app.search

import com.jalrilia.UiState

data class SearchIntroScreenState(
    val recentSearch: UiState<List<String>> = UiState.Loading,
    val popularSearch: UiState<List<String>> = UiState.Loading
)
