package app.discovery

import com.jalrilia.api.RemoteRepositoryException

/** Error handler that rethrows the repository failure unchanged. */
internal object EventFlowErrorRethrower : (RemoteRepositoryException) -> Nothing {
    /**
     * No recovery here: the exception is thrown again exactly as received.
     */
    override fun invoke(e: RemoteRepositoryException): Nothing = throw e
}
