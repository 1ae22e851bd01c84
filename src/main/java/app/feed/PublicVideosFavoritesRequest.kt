/*
 * Fetches a user's favorites as lists of Descriptor and forwards every emitted list to the
 * caller's collector, rethrowing any RemoteRepositoryException through the companion handler.
 */
package app.feed

import app.Descriptor
import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class PublicVideosFavoritesRequest(
    private val api: UserRepository,
    private val page: Int,
) {
    companion object {
        private val PublicVideosErrorHandler: (RemoteRepositoryException) -> Nothing = { throw it }
    }

    suspend fun fetch(scope: FlowCollector<List<Descriptor>>) {
        // The constructor's page value is what goes out as the user argument of getUserFavorites.
        scope.emitAll(
            api.requestFlow(
                api.userService.getUserFavorites(
                    user = page,
                ),
                function = "getPublicVideosFavorites",
                onErrorResponse = PublicVideosErrorHandler,
            )
        )
    }
}
