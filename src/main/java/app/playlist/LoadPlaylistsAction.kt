/*
 * Suspend action that calls `hide()` on the given `ChallengeCoordinator`.
 */
package app.playlist

import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope

class LoadPlaylistsAction(
    private val repository: ChallengeCoordinator,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; it exists only to match the function type.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        repository.hide()
    }
}
