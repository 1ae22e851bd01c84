/*
 * Sends a request to add or remove a playlist favorite through the repository and forwards every
 * value from the result to the given collector.
 */
package favorite

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class PlaylistFavoriteToggle(private val adding: Boolean, private val owner: FavoriteRepository, private val itemId: Int) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val userService = owner.userService
        // With adding = true, only addFavoritePlaylist(itemId) is called, paired with the add
        // label and AddPlaylistRethrow.
        collector.emitAll(if (!adding) owner.requestUnit(
            userService.removeFavoritePlaylist(itemId),
            function = "removePlaylistFromFavorite",
            onErrorResponse = RemovePlaylistRethrow
        ) else owner.requestUnit(
            userService.addFavoritePlaylist(itemId),
            function = "addPlaylistToFavorite",
            onErrorResponse = AddPlaylistRethrow
        ))
    }
}
