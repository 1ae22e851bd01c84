/*
 * Error handler for the followings fetch: rethrows the received exception unchanged.
 */
package jalsatix

import com.jalrilia.api.RemoteRepositoryException

internal val FollowingErrorRethrow: (RemoteRepositoryException) -> Nothing = { throw it }
