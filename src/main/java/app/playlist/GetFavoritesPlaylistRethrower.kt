/*
 * Throws the RemoteRepositoryException it receives unchanged; the private constructor makes the
 * companion instance the only object.
 */
package app.playlist

import com.jalrilia.api.RemoteRepositoryException

internal class GetFavoritesPlaylistRethrower private constructor() : (RemoteRepositoryException) -> Nothing{
    override fun invoke(exception: RemoteRepositoryException): Nothing {
        throw exception
    }

    companion object {
        val instance = GetFavoritesPlaylistRethrower()
    }
}
