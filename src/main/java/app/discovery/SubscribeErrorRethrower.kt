package app.discovery

import com.jalrilia.api.RemoteRepositoryException

/** Error handler that rethrows the repository failure unchanged. */
internal object SubscribeErrorRethrower : (RemoteRepositoryException) -> Nothing {
    /**
     * Returning Nothing means this handler never resumes with a value.
     */
    override fun invoke(e: RemoteRepositoryException): Nothing = throw e
}
