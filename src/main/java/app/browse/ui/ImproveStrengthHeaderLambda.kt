/*
 * Draws the improve-strength row header as an AuthorListItem, with a title that categoryTitle
 * derives from the IMPROVE_MY_STRENGTH category and the current shared content.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.ui.AuthorListItem
import androidx.compose.runtime.MutableState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

/**
 * Header for the "Improve My Strength" content row.
 */
class ImproveStrengthHeaderLambda(
    private val contents: MutableState<JalriliaContent>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The title is recomputed on recomposition after a change to contents, because its value
        // is read here during composition.
        AuthorListItem(
            title = JalriliaContentCategory.categoryTitle(JalriliaContentCategory.IMPROVE_MY_STRENGTH, contents.value)
        )
    }
}
