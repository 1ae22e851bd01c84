package app.likes

import com.jalrilia.api.RemoteRepositoryException

/**
 * Error handler for removeVideoWorkoutFromLike: rethrows the failure.
 */
object RemoveWorkoutLikeErrorHandler : (RemoteRepositoryException) -> Unit {
    override fun invoke(ex: RemoteRepositoryException) {
        // As in the add handler, the exception is rethrown unchanged.
        throw ex
    }
}
