package app.feed

import kotlinx.coroutines.flow.FlowCollector

// Flow body that deletes a recently searched term and forwards the result.
class DeleteRecentSearchAction(private val userRepository: UserRepository, private val term: String) {

    suspend operator fun invoke(flow: FlowCollector<Unit>) {
        // The suspend call runs the delete request right away, when invoke runs. responseFlow only
        // maps the result that is already in hand.
        userRepository.requestUnit(
            userRepository.userService.deletePopularTerm(term),
            "deleteRecentlySearched",
            RecentSearchErrorRethrower,
        ).collect(flow)
    }
}
