/*
 * Flow adapter that copies each `PlaylistObject` from a source flow into the view model's
 * `stateInternal`, then emits Unit downstream. Collection is driven by the downstream collector.
 */
package app.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistViewModel

class PlaylistStateFlow(
    private val source: Flow<PlaylistObject>,
    private val viewModel: PlaylistViewModel,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
            PlaylistStateCollector(collector, viewModel)
        )
    }
    
    class PlaylistStateCollector(
        private val collector: FlowCollector<Unit>,
        private val viewModel: PlaylistViewModel,
    ) : FlowCollector<PlaylistObject> {
        /**
         * Called for every source emission; the last playlist emitted wins.
         */
        override suspend fun emit(playlist: PlaylistObject) {
            // Fields not listed here keep their previous values.
            viewModel.stateInternal.value = viewModel.stateInternal.value.copy(
                id = playlist.id,
                title = playlist.name,
                thumbnailSmall = playlist.images.small,
                thumbnailLarge = playlist.images.large,
                numberVideo = playlist.videosCount,
                author = playlist.author,
                isFavorite = playlist.isFavorite,
                totalDistanceInMeter = playlist.distance,
                totalDurationInSecond = playlist.duration,
                completionPercent = playlist.completionPercent.toFloat(),
                description = playlist.description ?: ""
            )
            // Signals downstream only after `stateInternal` already holds the new values.
            collector.emit(Unit)
        }
    }
}
