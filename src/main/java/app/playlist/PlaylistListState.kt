/*
 * Holds the playlist list UI state, which starts as UiState.Loading.
 */
package app.playlist

import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistObject

internal data class PlaylistListState(
    val playlists: UiState<ResourcePaginated<PlaylistObject>> = UiState.Loading
)
