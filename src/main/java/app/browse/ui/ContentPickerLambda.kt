/*
 * Draws the all-content header row. Its title is built from the current content selection, and
 * because the selection is read during composition, the title follows later changes.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AuthorListItem
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

class ContentPickerLambda(
    private val contentSelection: MutableState<JalriliaContent>,
    private val showNotice: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // When showNotice is true, the row gets null in place of the onClick callback.
        AuthorListItem(
            title = JalriliaContentCategory.categoryHeader(JalriliaContentCategory.ALL_CONTENT, contentSelection.value),
            onClick = if (showNotice) null else onClick,
        )
    }
}
