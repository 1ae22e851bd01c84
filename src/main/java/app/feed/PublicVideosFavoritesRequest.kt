package app.feed

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import network.request

class PublicVideosFavoritesRequest(
    private val api: UserRepository,
    private val page: Int,
) {
    companion object {
        /**
         * Rethrows the exception unchanged, so request failures surface to whoever collects the
         * flow given to fetch.
         */
        private val PublicVideosErrorHandler: (RemoteRepositoryException) -> Nothing = { throw it }
    }

    suspend fun fetch(scope: FlowCollector<Unit>) {
        scope.emitAll(
            api.request(
                api.userService.getUserFavorites(
                    page = page,
                ),
                moduleId = "getPublicVideosFavorites",
                errorMapper = PublicVideosErrorHandler,
            )
        )
    }
}
