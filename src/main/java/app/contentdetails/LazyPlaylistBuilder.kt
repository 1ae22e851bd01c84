package app.contentdetails

import E.I_2
import E.LazyListScope
import androidx.compose.runtime.MutableState
import app.ResourcePaginated
import com.jalrilia.playlist.PlaylistObject
import persistentmap.a_2

/**
 * One list entry per loaded playlist, plus a footer item after them only while showFooter is true.
 */
class LazyPlaylistBuilder(
    private val items: ResourcePaginated<PlaylistObject>,
    private val showFooter: MutableState<Boolean>,
    private val onItemClick: (PlaylistObject) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        with(scope) {
            I_2.a(
                this,
                items.data.size,
                null,
                a_2(-1569827693, true, PlaylistItemsRenderer(items, onItemClick)),
                6
            )

            // The footer is checked on every invoke.
            if (showFooter.value) {
                item(null, null, ItemLambdas.itemLambda)
            }
        }
    }
}
