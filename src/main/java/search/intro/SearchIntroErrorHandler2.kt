/*
 * Records a failed popular-search load by replacing introState with a copy whose popularSearch is
 * Resource.Error holding the thrown exception.
 */
package search.intro

import com.jalrilia.Resource
import com.jalrilia.search.intro.SearchIntroScreenViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class SearchIntroErrorHandler2(
    private val viewModel: SearchIntroScreenViewModel,
) {
    /**
     * Nothing is emitted through the collector receiver, and other state fields are kept by copy.
     */
    suspend operator fun FlowCollector<List<SearchResultItem>>.invoke(it: Throwable) {
        viewModel.introState.value = viewModel.introState.value.copy(
            popularSearch = Resource.Error(it),
        )
    }

} // SearchIntroErrorHandler2
