package app.discovery

import com.jalrilia.api.RemoteRepositoryException

/** Error handler that rethrows the repository failure unchanged. */
internal object UpdateErrorRethrower : (RemoteRepositoryException) -> Nothing {
    /**
     * Throws the same exception instance, so its type and message survive.
     */
    override fun invoke(e: RemoteRepositoryException): Nothing = throw e
}
