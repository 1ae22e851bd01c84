/*
 * Sends a request to add or remove a coaching favorite through the repository and forwards every
 * value from the result to the given collector.
 */
package favorite

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class VideoCoachingFavoriteToggle(private val adding: Boolean, private val owner: FavoriteRepository, private val itemId: Int) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val userService = owner.userService

        // Only the branch that adding selects calls the service. Each label and rethrow handler is
        // paired with its own direction, so an add failure goes through AddVideoCoachingRethrow.
        collector.emitAll(if (!adding) {
            owner.requestUnit(
                userService.removeFavoriteCoaching(itemId),
                function = "removeVideoCoachingFromFavorite",
                onErrorResponse = RemoveVideoCoachingRethrow
            )
        } else {
            owner.requestUnit(
                userService.addFavoriteCoaching(itemId),
                function = "addVideoCoachingToFavorite",
                onErrorResponse = AddVideoCoachingRethrow
            )
        })
    }
}
