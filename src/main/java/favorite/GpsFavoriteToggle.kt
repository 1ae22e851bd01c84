/*
 * Sends a request to add or remove a GPS route favorite through the repository and forwards every
 * value from the result to the given collector.
 */
package favorite

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GpsFavoriteToggle(private val adding: Boolean, private val owner: FavoriteRepository, private val itemId: Int) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val userService = owner.userService
        // adding selects exactly one service call. With adding = false, only
        // removeFavoriteMapMode(itemId) runs, paired with the remove label and RemoveGpsRethrow.
        collector.emitAll(if (!adding) {
            owner.requestUnit(
                userService.removeFavoriteMapMode(itemId),
                function = "removeGpsFromFavorite",
                onErrorResponse = RemoveGpsRethrow
            )
        } else {
            owner.requestUnit(
                userService.addFavoriteMapMode(itemId),
                function = "addGpsToFavorite",
                onErrorResponse = AddGpsRethrow
            )
        })
    }
}
