package app.likes

import com.jalrilia.api.RemoteRepositoryException

/**
 * Error handler for addVideoWorkoutToLike: rethrows the failure.
 */
object AddWorkoutLikeErrorHandler : (RemoteRepositoryException) -> Unit {
    override fun invoke(ex: RemoteRepositoryException) {
        // Rethrows the same exception unchanged, so no failure is absorbed here.
        throw ex
    }

}
