/*
 * Shows the burn-calories category header. The header is looked up for BURN_CALORIES and the
 * current content, and reading contentState.value here recomposes the row when the content
 * changes.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AuthorListItem
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

internal class BurnCaloriesRowComposable(
    private val contentState: MutableState<JalriliaContent>
) {
    @Composable
    operator fun invoke() {
        AuthorListItem(
            JalriliaContentCategory.categoryHeader(
                JalriliaContentCategory.BURN_CALORIES,
                contentState.value
            )
        )
    }
}
