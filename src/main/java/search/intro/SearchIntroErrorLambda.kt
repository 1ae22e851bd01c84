/*
 * Invoked with a throwable, it appends a single lazy-list item that shows ErrorState for it, laid
 * out with the view model's modifier.
 */
package search.intro

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.ErrorState
import com.jalrilia.search.intro.SearchIntroScreenViewModel

internal class SearchIntroErrorLambda(
    private val scope: LazyListScope,
    private val viewModel: SearchIntroScreenViewModel,
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        scope.item {
            ErrorState(viewModel.modifier, e)
        }
    }
}
