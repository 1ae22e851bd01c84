/*
 * Adapts a list of search terms into lazy-list rows: each call adds one deletable chip per term to
 * the held scope, sending taps to onSelect and deletes to the view model along with both messages.
 */
package search.intro

import androidx.compose.foundation.lazy.LazyListScope
import com.jalrilia.search.intro.SearchIntroScreenViewModel

internal class SearchHistoryListLambda(
    private val scope: LazyListScope,
    private val onSelect: (String) -> Unit,
    private val viewModel: SearchIntroScreenViewModel,
    private val successMessage: String,
    private val errorMessage: String,
) : (List<String>) -> Unit {

    override fun invoke(list: List<String>) {
        scope.items(
            count = list.size,
            itemContent = {
                DeletableTermChip(list[it], onSelect) { t ->
                    viewModel.deleteRecentSearch(t, successMessage, errorMessage)
                }
            },
        )
    }
}
