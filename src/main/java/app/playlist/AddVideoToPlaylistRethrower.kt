/*
 * Throws any RemoteRepositoryException it receives unchanged; the private constructor leaves the
 * companion instance as its only object.
 */
package app.playlist

import com.jalrilia.api.RemoteRepositoryException

internal class AddVideoToPlaylistRethrower private constructor(): (RemoteRepositoryException) -> Nothing {
    override fun invoke(exception: RemoteRepositoryException): Nothing {
        throw exception
    }

    companion object {
        val instance = AddVideoToPlaylistRethrower()
    }
}
