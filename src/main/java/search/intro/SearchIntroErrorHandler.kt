/*
 * Works as a (Throwable) -> Unit: each call appends one lazy-list item that renders ErrorState for
 * the throwable with the view model's modifier.
 */
package search.intro

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.ErrorState
import com.jalrilia.search.intro.SearchIntroScreenViewModel

internal class SearchIntroErrorHandler(
    private val scope: LazyListScope,
    private val viewModel: SearchIntroScreenViewModel,
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        scope.item {
            ErrorState(viewModel.modifier, e)
        }
    }
}
