/*
 * Given search results, first shows a message derived from the query, then stores the results as
 * Resource.Success in introState's recentSearch. Other state fields stay unchanged through copy.
 */
package search.intro

import app.devicedata.ErrorMessages
import com.jalrilia.Resource
import com.jalrilia.search.intro.SearchIntroScreenViewModel

internal class SearchIntroResultsLoad(
    private val viewModel: SearchIntroScreenViewModel,
    private val query: String,
) {
    suspend operator fun invoke(searchResult: List<SearchResultItem>) {
        val resultsMessage = ErrorMessages.resultsMessage(query)
        viewModel.showMessage(resultsMessage)
        viewModel.introState.value = viewModel.introState.value.copy(
            recentSearch = Resource.Success(searchResult),
        )
    }

} // SearchIntroResultsLoad
