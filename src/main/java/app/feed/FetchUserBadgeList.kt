/*
 * Requests the badge categories for userId and re-emits every list the request flow yields; no
 * error callback is passed.
 */
package app.feed

import com.jalrilia.api.helper.model.BadgesCategory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<List<BadgesCategory>>.FetchUserBadgeList(client: UserRepository, userId: Int) {
    return emitAll(
        client.requestFlow(
            client.userService.getBadges(userId),
            "fetchUserBadgeList"
        )
    )
}
