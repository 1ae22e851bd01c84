package app.feed

import app.network.RemoteRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any?>.FetchRecommendedFollowers(client: UserRepository) {
    // Takes no paging or user input; the error lambda rethrows what it receives.
    return emitAll(
        RemoteRepository.requestWithResponseMap(
            client,
            client.userService.getRecommendedFollows(),
            "fetchRecommendedFollowers",
            onError = { throw it }
        )
    )
}
