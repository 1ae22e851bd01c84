/*
 * Works as a no-argument callback: each call appends one lazy-list item that shows
 * NoContentMessage with the view model's modifier.
 */
package search.intro

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.NoContentMessage
import com.jalrilia.search.intro.SearchIntroScreenViewModel

internal class SearchIntroLoadingLambda(
    private val scope: LazyListScope,
    private val viewModel: SearchIntroScreenViewModel,
) : () -> Unit {

    override fun invoke() {
        scope.item {
            NoContentMessage(viewModel.modifier)
        }
    }
}
