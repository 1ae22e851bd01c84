/*
 * Requests recommended follows with no arguments and re-emits every value of the request flow,
 * rethrowing any error handed to the callback.
 */
package app.feed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any?>.FetchRecommendedFollowers(client: UserRepository) {
    return emitAll(
        client.requestFlow(
            client.userService.getRecommendedFollows(),
            "fetchRecommendedFollowers",
            onErrorResponse = { throw it }
        )
    )
}
