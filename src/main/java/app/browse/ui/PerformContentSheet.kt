/*
 * Shows the perform category header as an AuthorListItem, with no click handler supplied.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AuthorListItem
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

class PerformContentSheet(
    private val content: MutableState<JalriliaContent>
): @Composable
() -> Unit {

    @Composable
    override fun invoke() {
        // Reading content.value here re-derives the header whenever the selected content changes.
        AuthorListItem(
            title = JalriliaContentCategory.categoryHeader(JalriliaContentCategory.PERFORM, content.value)
        )
    }
}
