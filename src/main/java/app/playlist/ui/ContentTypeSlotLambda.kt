package app.playlist.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.showall.filter.ShowAllScreenState
import app.ui.ContentCards
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContent

/**
 * Lambda object for content type slot
 */
internal class ContentTypeSlotLambda(
    private val listScope: LazyListScope,
    private val showAllState: State<ShowAllScreenState>,
) : () -> Unit {
    
    override fun invoke() {
        // Content type card, playlist when no content type is known
        listScope.item {
            // Reading the state inside the item makes only this card recompose when the mode
            // changes.
            val mode = showAllState.value.currentMode
            ContentCards.contentCard(
                type = mode?.let { JalriliaContent.toContentType(it) } ?: ContentType.PLAYLIST
            )
        }
    }
}
