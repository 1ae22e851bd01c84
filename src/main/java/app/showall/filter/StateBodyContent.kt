/*
 * Lazy-list item body that draws a CategoryContentCard for the current ShowAllState content,
 * centred in a full-width box.
 */
package app.showall.filter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.CategoryContentCard

class StateBodyContent(
    private val state: State<ShowAllState>
) {

    @Composable
    operator fun invoke(innerScope: LazyItemScope) {
        // Reading state.value during composition makes this item recompose when ShowAllState
        // changes.
        Box(Modifier.fillMaxWidth(1.0f), Alignment.Center, content = {
            CategoryContentCard(state.value.content)
        })
    }
}
