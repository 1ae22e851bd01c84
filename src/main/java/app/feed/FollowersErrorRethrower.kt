/*
 * Rethrows each remote repository exception unchanged, for follower requests.
 */
package app.feed

import com.jalrilia.api.RemoteRepositoryException

object FollowersErrorRethrower : Function1<RemoteRepositoryException, Nothing> {
    override fun invoke(it: RemoteRepositoryException): Nothing = throw it
}
