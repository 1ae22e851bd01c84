/*
 * Suspending call that asks the view model to fetch videos for the captured page as a refresh.
 */
package app.playlist

import com.jalrilia.playlist.PlaylistViewModel

class PlaylistRefreshJob(
    private val viewModel: PlaylistViewModel,
    private val page: Int

) {

    suspend operator fun invoke() {

        viewModel.fetchVideos(
            page = page,
            isRefresh = true
        )
    }

}
