/*
 * Pairs the first public playlist page (page 0, limit 10) with the unlock flag, keeps only the
 * page, filters it for PLAYLISTS and launches it into playlistsState.
 */
package com.jalrilia.browse

import app.ResourcePaginated
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

// The Browse "Playlists" category: the first page (10 items) of public
// playlists, combined with the playlists' unlock state.
internal suspend fun BrowseViewModel.loadPlaylistsContent(
    sport: JalriliaSport,
    content: JalriliaContent
) {
    val playlists = sessionRepository
        .loadPublicPlaylist(
            sport,
            content,
            sportSettings,
            null,
            ResourcePaginated(currentPage = 0, limit = 10),
        )
    // Emitting false at start lets combine produce pages before the unlock observer reports.
    val unlocked = sessionRepository
        .observePlaylistsUnlocked()
        .onStart { emit(false) }
    // The flag is dropped, so an unlock change only re-emits the latest page.
    BrowseViewModel.filterByContent(
        JalriliaContentCategory.PLAYLISTS,
        content,
        combine(playlists, unlocked, ::Pair).map { (page, _) -> page },
    ).also { launchFlowInto(it, playlistsState) }
}
