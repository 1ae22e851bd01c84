/*
 * Sends a request to add or remove a video-section favorite through the repository. It holds the
 * result in a local value and then forwards everything in it to the given collector.
 */
package favorite

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class VideoSectionFavoriteToggle(private val adding: Boolean, private val owner: FavoriteRepository, private val itemId: Int) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val userService = owner.userService

        // The service call and requestUnit run here, before anything is emitted. With adding =
        // false, only removeFavoriteScenic(itemId) is called, paired with
        // RemoveVideoSectionRethrow.
        val response = if (!adding) {
            owner.requestUnit(
                userService.removeFavoriteScenic(itemId),
                function = "removeVideoSectionFromFavorite",
                onErrorResponse = RemoveVideoSectionRethrow
            )
        } else {
            owner.requestUnit(
                userService.addFavoriteScenic(itemId),
                function = "addVideoSectionToFavorite",
                onErrorResponse = AddVideoSectionRethrow
            )
        }

        // Pass each value from response --> downstream collector
        collector.emitAll(response)
    }
}
