/*
 * Throws every RemoteRepositoryException it receives without change; callers use the shared
 * companion instance.
 */
package app.playlist

import com.jalrilia.api.RemoteRepositoryException

internal class FetchPaginatedUserPlaylistsRethrower : (RemoteRepositoryException) -> Nothing {
    override fun invoke(exception: RemoteRepositoryException): Nothing {
        throw exception
    }

    companion object {
        val instance = FetchPaginatedUserPlaylistsRethrower()
    }
}
