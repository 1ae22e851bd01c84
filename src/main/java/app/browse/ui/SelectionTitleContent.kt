/*
 * Shows an author list item whose title is read from contentState during composition, so a change
 * to that state recomposes the item with a new title.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.ui.AuthorListItem
import com.jalrilia.R
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

internal class SelectionTitleContent(
    private val contentState: MutableState<JalriliaContent>
) {
    /**
     * Reading contentState.value here subscribes this composable to the state, and the app name is
     * passed as the format argument of the resolved resource.
     */
    @Composable
    operator fun invoke() {
        // The title resource depends on the current content under JALRILIA_SELECTION. Its
        // placeholder receives the app name.
        AuthorListItem(
            title = String.format(
                stringResource(
                    JalriliaContentCategory.getTitleRes(JalriliaContentCategory.JALRILIA_SELECTION, contentState.value),
                    *arrayOf(stringResource(R.string.app_name))
                )
            )
        )
    }

}
