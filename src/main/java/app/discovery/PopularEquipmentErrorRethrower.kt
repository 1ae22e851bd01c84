/*
 * Throws the given RemoteRepositoryException as is and never returns normally;
 * PopularEquipmentFetcher passes it as onErrorResponse.
 */
package app.discovery

import com.jalrilia.api.RemoteRepositoryException

object PopularEquipmentErrorRethrower : (RemoteRepositoryException) -> Nothing {
    override fun invoke(error: RemoteRepositoryException): Nothing = throw error
}
