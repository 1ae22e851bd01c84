package app.feed

import app.network.RemoteRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any?>.FetchUserBadgeList(client: UserRepository, userId: Int) {
    // No onError is passed, unlike most fetches here, so requestWithResponseMap's default applies.
    return emitAll(
        RemoteRepository.requestWithResponseMap(
            client,
            client.userService.getBadges(userId),
            "fetchUserBadgeList"
        )
    )
}
