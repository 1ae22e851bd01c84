/*
 * Throws the RemoteRepositoryException it receives unchanged; NewContentFetcher passes it as
 * onErrorResponse.
 */
package app.discovery

import com.jalrilia.api.RemoteRepositoryException

object NewContentErrorRethrower : (RemoteRepositoryException) -> Nothing {
    override fun invoke(error: RemoteRepositoryException): Nothing = throw error
}
