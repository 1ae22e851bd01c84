/*
 * Stores results in introState as popularSearch = Resource.Success, the success counterpart of
 * SearchIntroErrorHandler2. Other state fields are kept through copy.
 */
package search.intro

import com.jalrilia.Resource
import com.jalrilia.search.intro.SearchIntroScreenViewModel

internal class SearchIntroResultsUpdate(
    private val viewModel: SearchIntroScreenViewModel
) {

    suspend operator fun invoke(searchResult: List<SearchResultItem>) {
        viewModel.introState.value = viewModel.introState.value.copy(
            popularSearch = Resource.Success(searchResult),
        )
    }

} // SearchIntroResultsUpdate
