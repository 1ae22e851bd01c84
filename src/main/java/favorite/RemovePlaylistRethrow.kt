/*
 * Error handler for the playlist remove path that rethrows the received exception unchanged.
 */
package favorite

import com.jalrilia.api.RemoteRepositoryException

object RemovePlaylistRethrow : (RemoteRepositoryException) -> Nothing {

    override fun invoke(failure: RemoteRepositoryException): Nothing = throw failure
}
