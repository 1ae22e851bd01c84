package app.feed

import kotlinx.coroutines.flow.flow

// Ignores the incoming value and starts a new flow backed by the repository.
class RepositoryFlowCreator(private val userRepository: UserRepository) {
    /**
     * The flow is cold, so a new fetcher runs on each collection rather than here.
     */
    suspend fun createFlow(unit: Unit) = flow { RecentSearchFetcher(userRepository)(this) }
}
