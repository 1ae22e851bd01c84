package app.discovery

import com.jalrilia.api.RemoteRepositoryException

/** Error handler that rethrows the repository failure unchanged. */
internal object CoachesErrorRethrower : (RemoteRepositoryException) -> Nothing {
    /**
     * Never returns; any failure surfaces as the original exception.
     */
    override fun invoke(e: RemoteRepositoryException): Nothing = throw e
}
