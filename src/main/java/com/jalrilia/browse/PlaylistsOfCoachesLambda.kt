/*
 * Queries sessionRepository for the first page of playlists of the given sport, with content fixed
 * to COACHING, and wraps them in PlaylistStateFlow. The flow is filtered for PLAYLISTS_OF_COACHES
 * against that same COACHING content, then passed to launchFlowInto with playlistsOfCoachesState
 * as its target.
 */
package com.jalrilia.browse

import app.ResourcePaginated
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import app.browse.ui.PlaylistStateFlow

/**
 * Loads the coaching playlists for the selected sport and publishes them into the
 * playlists-of-coaches state.
 */
class PlaylistsOfCoachesLambda(
    private val viewModel: BrowseViewModel,
    private val sport: JalriliaSport
) {
    operator fun invoke() {
        // The sport settings act as the coach filter, and the fourth playlist argument is left
        // null.
        val coachFilter = viewModel.sportSettings

        viewModel.launchFlowInto(
            snapshotFlow = BrowseViewModel.filterByContent(
                JalriliaContentCategory.PLAYLISTS_OF_COACHES,
                JalriliaContent.COACHING,
                PlaylistStateFlow(
                    inputFlow = viewModel.sessionRepository.playlistsFlow(
                        sport,
                        JalriliaContent.COACHING,
                        coachFilter,
                        null,
                        ResourcePaginated(currentPage = 0)
                    )
                )
            ),
            resultFlow = viewModel.playlistsOfCoachesState
        )
    }
}
