/*
 * Throws the RemoteRepositoryException it is given unchanged; PopularFetcher passes it as
 * onErrorResponse.
 */
package app.discovery

import com.jalrilia.api.RemoteRepositoryException

object PopularErrorRethrower : (RemoteRepositoryException) -> Nothing {
    override fun invoke(error: RemoteRepositoryException): Nothing = throw error
}
