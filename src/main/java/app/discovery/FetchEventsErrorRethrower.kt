package app.discovery

import com.jalrilia.api.RemoteRepositoryException

/** Error handler that rethrows the repository failure unchanged. */
internal object FetchEventsErrorRethrower : (RemoteRepositoryException) -> Nothing {
    /**
     * The Nothing return type rules out any substitute value from this handler.
     */
    override fun invoke(e: RemoteRepositoryException): Nothing = throw e
}
