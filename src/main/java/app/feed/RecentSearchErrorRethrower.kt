/*
 * Rethrows each remote repository exception unchanged, for recent-search requests.
 */
package app.feed

import com.jalrilia.api.RemoteRepositoryException

object RecentSearchErrorRethrower : Function1<RemoteRepositoryException, Nothing> {
    override fun invoke(it: RemoteRepositoryException): Nothing = throw it
}
