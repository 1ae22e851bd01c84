/*
 * Renders a list item whose title is the improve-my-endurance category header for the current
 * content; contentState.value is read during composition, so the title follows content changes.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AuthorListItem
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

internal class ImproveEnduranceContent(
    private val contentState: MutableState<JalriliaContent>,
) {
    @Composable
    operator fun invoke() {
        AuthorListItem(
            title = JalriliaContentCategory.categoryHeader(JalriliaContentCategory.IMPROVE_MY_ENDURANCE, contentState.value),
        )
    }
}
