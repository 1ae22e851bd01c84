/*
 * When invoked, adds one lazy-list item showing NoContentMessage with the view model's
 * noContentText, and each further invocation adds another such item.
 */
package search.intro

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.NoContentMessage
import com.jalrilia.search.intro.SearchIntroScreenViewModel

internal class SearchIntroListBuilder(
    private val listScope: LazyListScope,
    private val viewModel: SearchIntroScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        listScope.item {
            NoContentMessage(errorMsg = viewModel.noContentText)
        }
    }
}
