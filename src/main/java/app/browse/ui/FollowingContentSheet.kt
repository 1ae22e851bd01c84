/*
 * Shows the header entry for the following category as an AuthorListItem whose click runs
 * onDismiss.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AuthorListItem
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

class FollowingContentSheet(
    private val content: MutableState<JalriliaContent>,
    private val onDismiss: () -> Unit): @Composable
() -> Unit {

    @Composable
    override fun invoke() {
        // The title comes from categoryHeader using the current content.value. Because the read
        // happens during composition, the header text recomposes when the content selection
        // changes.
        AuthorListItem(
            title = JalriliaContentCategory.categoryHeader(JalriliaContentCategory.FOLLOWING, content.value), onClick = onDismiss
        )
    }
}
