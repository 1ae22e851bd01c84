/*
 * Holds the search screen's UI state as one immutable value, which FilterContent reads through
 * resourceState.
 */
package app.search

import app.data.db.FilterEntity
import com.jalrilia.playlist.PlaylistObject
import app.ResourcePaginated
import app.Descriptor
import com.jalrilia.training.JalriliaContent
import com.jalrilia.UiState

/**
 * By default it holds the default content, a Success wrapping a default ResourcePaginated for both
 * videos and playlists, and no saved filters.
 */
data class SearchScreenState(
    val content: JalriliaContent = JalriliaContent.DEFAULT,
    val searchVideos: UiState<ResourcePaginated<out Descriptor>> = UiState.Success(
        ResourcePaginated()
    ),
    val searchPlaylists: UiState<ResourcePaginated<PlaylistObject>> = UiState.Success(
        ResourcePaginated()
    ),
    val myFilters: List<FilterEntity> = emptyList()
)
