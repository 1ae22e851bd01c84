/*
 * Implements the error callback type as a no-op, so a RemoteRepositoryException passed to it is
 * dropped.
 */
package app.network

import com.jalrilia.api.RemoteRepositoryException

class IgnoreErrorHandler : Function1<RemoteRepositoryException, Unit> {

	override fun invoke(it: RemoteRepositoryException) {
	}

	companion object {
		val instance = IgnoreErrorHandler()
	}

}
