package app.discovery

import com.jalrilia.api.RemoteRepositoryException

/** Error handler that rethrows the repository failure unchanged. */
internal object ScheduleErrorRethrower : (RemoteRepositoryException) -> Nothing {
    /**
     * Nothing return type: callers never get a fallback from this handler.
     */
    override fun invoke(e: RemoteRepositoryException): Nothing = throw e
}
