package app.playlist

import com.jalrilia.training.JalriliaContent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class AddVideoToPlaylist(
    private val repository: PlaylistRepository,
    private val playlistId: Int,
    private val content: JalriliaContent,
    private val index: Int
) {

    /**
     * Adds the content to the playlist and emits the request result.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // The service call is made on every invoke. Its result goes to requestUnit, which feeds
        // the collector.
        val response = repository.playlistService.addVideoToPlaylist(
            id = playlistId,
            trainingMode = content.id,
            videoId = index
        )
        // Emits everything requestUnit produces, and any RemoteRepositoryException is passed to
        // the rethrower.
        collector.emitAll(
            repository.requestUnit(
                response,
                function = "addVideoToPlaylist",
                onErrorResponse = AddVideoToPlaylistRethrower.instance
            )
        )
    }
}
