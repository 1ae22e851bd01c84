/*
 * Draws the coaches row header as an AuthorListItem, with a title that categoryTitle derives from
 * the COACHES category and the current shared content.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import app.ui.AuthorListItem
import androidx.compose.runtime.MutableState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

/**
 * Header for the coaches content row.
 */
class CoachesHeaderLambda(
    private val contents: MutableState<JalriliaContent>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // contents.value is read during composition, so the title is computed again whenever the
        // shared content state changes.
        AuthorListItem(
            title = JalriliaContentCategory.categoryTitle(JalriliaContentCategory.COACHES, contents.value)
        )
    }
}
