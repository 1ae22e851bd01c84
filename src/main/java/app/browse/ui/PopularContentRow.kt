/*
 * Wraps an author list item titled with the popular category's title for the current content,
 * which may be null.
 */
package app.browse.ui

import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AuthorListItem

/**
 * Title row of the popular category for the current content.
 */
internal fun PopularContentRow(contentState: MutableState<JalriliaContent?>): @Composable (() -> Unit) {
    // contentState is read inside the lambda, so the title follows later content changes.
    val row: @Composable () -> Unit = {
        AuthorListItem(
            title = JalriliaContentCategory.categoryTitle(JalriliaContentCategory.POPULAR, contentState.value)
        )
    }
    return row
}
