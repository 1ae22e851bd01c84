package app.feed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any?>.FetchUserBadgeList(client: UserRepository, userId: Int) {
    // No onError is passed, unlike most fetches here, so requestWithResponseMap's default applies.
    return emitAll(
        client.requestFlow(
            client.userService.getBadges(userId),
            "fetchUserBadgeList"
        )
    )
}
