/*
 * Throws the RemoteRepositoryException it gets, unchanged, and is reached only through its
 * companion instance.
 */
package app.playlist

import com.jalrilia.api.RemoteRepositoryException

internal class CreatePlaylistRethrower private constructor(): (RemoteRepositoryException) -> Nothing
{
    override fun invoke(exception: RemoteRepositoryException): Nothing {
        throw exception
    }

    companion object {
        val instance = CreatePlaylistRethrower()
    }
}
