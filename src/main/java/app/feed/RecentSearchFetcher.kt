/*
 * Requests popular search terms with a null argument, runs the response through the repository's
 * flow request with only a label and a rethrowing error mapper, and emits each resulting string
 * list into the collector passed to invoke.
 */
package app.feed

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class RecentSearchFetcher(
    private val repository: UserRepository
){

    private object RecentSearchErrorMapper : (RemoteRepositoryException) -> Nothing by {
        throw it
    }

    suspend operator fun invoke(scope: FlowCollector<List<String>>){
        val response = repository.userService.getPopularTerms(null)
        val result = repository.requestFlow<List<String>, List<String>>(
            response,
            "getRecentlySearched",
            onErrorResponse = RecentSearchErrorMapper
        )
        scope.emitAll(result)
    }
}
