/*
 * Runs a user search for the query string and re-emits each result value, rethrowing any error
 * given to the callback.
 */
package app.feed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any?>.FetchUserSearch(client: UserRepository, query: String) {
    return emitAll(
        client.requestFlow(
            client.userService.searchUsers(query),
            "fetchUserSearch",
            onErrorResponse = { throw it }
        )
    )
}
