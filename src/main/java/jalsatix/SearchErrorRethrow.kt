/*
 * Search error handler: rethrows any exception passed in, never returning.
 */
package jalsatix

import com.jalrilia.api.RemoteRepositoryException

internal val SearchErrorRethrow: (RemoteRepositoryException) -> Nothing = { throw it }
