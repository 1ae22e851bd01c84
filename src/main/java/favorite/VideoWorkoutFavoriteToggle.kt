/*
 * Sends the add or remove request for one workout, picked by addToFavorite, through the
 * repository's requestUnit, and forwards what that flow emits into the caller's collector. An
 * error response in either branch is thrown on unchanged, so the caller's collection fails with
 * that RemoteRepositoryException.
 */
package favorite

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector

internal class VideoWorkoutFavoriteToggle(
    private val addToFavorite: Boolean,
    private val repository: FavoriteRepository,
    private val workoutId: Int
) {
    suspend fun collect(flowCollector: FlowCollector<Any?>) {
        if (addToFavorite) {
            // The service call is made here, while the arguments to requestUnit are being built,
            // not later when its flow is collected.
            repository
                .requestUnit(
                    repository.userService.addFavoriteWorkout(workoutId),
                    "addVideoWorkoutToFavorite",
                    onErrorResponse = ::RethrowAddFavoriteError
                )
                .collect(flowCollector)
        } else {
            repository
                .requestUnit(
                    repository.userService.removeFavoriteWorkout(workoutId),
                    "removeVideoWorkoutFromFavorite",
                    onErrorResponse = ::RethrowRemoveFavoriteError
                )
                .collect(flowCollector)
        }
    }

    /**
     * Because these handlers return Nothing, requestUnit never gets a substitute value back from
     * either one.
     */
    private fun RethrowAddFavoriteError(exception: RemoteRepositoryException): Nothing {
        throw exception
    }

    private fun RethrowRemoveFavoriteError(exception: RemoteRepositoryException): Nothing {
        throw exception
    }
}
