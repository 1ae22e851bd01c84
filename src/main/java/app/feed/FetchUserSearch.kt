package app.feed

import app.network.RemoteRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any?>.FetchUserSearch(client: UserRepository, query: String) {
    // query reaches searchUsers unchanged, even when empty; the error lambda rethrows.
    return emitAll(
        RemoteRepository.requestWithResponseMap(
            client,
            client.userService.searchUsers(query),
            "fetchUserSearch",
            onError = { throw it }
        )
    )
}
