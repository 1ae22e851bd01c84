package app.browse.ui

import androidx.compose.runtime.Composable
import app.ui.AuthorListItem
import androidx.compose.runtime.MutableState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory

/**
 * Header of the newest content section.
 */
internal class NewestContentSection(
    private val contentState: MutableState<JalriliaContent>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val orNull = JalriliaContentCategory.categoryHeader(
            JalriliaContentCategory.NEWEST,
            contentState.value,
        )
        // The header from categoryHeader is passed unchanged as the title.
        AuthorListItem(orNull)
    }
}
