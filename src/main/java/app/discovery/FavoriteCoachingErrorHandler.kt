/*
 * Rethrows the remote repository exception it receives, and the private constructor makes the
 * companion instance the only one.
 */
package app.discovery

import com.jalrilia.api.RemoteRepositoryException

internal class FavoriteCoachingErrorHandler private constructor() : Function1<RemoteRepositoryException, Nothing> {
    override fun invoke(p1: RemoteRepositoryException): Nothing {
        throw p1
    }

    companion object {
        @JvmField
        val instance = FavoriteCoachingErrorHandler()
    }
}
