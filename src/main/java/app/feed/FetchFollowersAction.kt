/*
 * Loads one page of a given user's followers and emits the mapped result into the caller's
 * collector. The shared paginator both picks the page number and backs the response mapper.
 */
package app.feed

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector

// Flow body that loads the current page of a user's followers.
class FetchFollowersAction(
    private val userRepository: UserRepository, private val userId: Int,private val paginator: ResourcePaginated<UserObject>
) {

    suspend operator fun invoke(flow: FlowCollector<ResourcePaginated<UserObject>>) {
        // The page number is read from the paginator once, before the request runs.
        val call = userRepository.userService.getUserFollowers(userId,paginator.currentPage)
        userRepository.requestWithMapper(
            call,
            "fetchFollowers",
            PaginatedResponseMapper<UserObject, UserObject>(paginator),
            FollowersErrorRethrower,
        ).collect(flow)
    }
}
