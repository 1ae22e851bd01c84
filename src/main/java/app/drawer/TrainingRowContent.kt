/*
 * Fills a TvLazyRow with one entry per training item. The entry count is items.size, each entry's
 * content type comes from TrainingContentType, and TrainingItemContent draws the entries from the
 * same list and scope.
 */
package app.drawer

import androidx.compose.ui.unit.Dp
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.material3.ImmersiveListScope
import com.jalrilia.common.ui.TrainingState

@Suppress("LongParameterList")
internal class TrainingRowContent(
    private val items: List<TrainingState>,
    private val scope: ImmersiveListScope,
    private val itemWidth: Dp,
    private val itemHeight: Dp,
    private val onItemClick: (TrainingState) -> Unit,
) : TvLazyListScope.() -> Unit {
    override operator fun invoke(lazyListScope: TvLazyListScope) {
        // An empty list gives a count of zero, so the row has no entries and TrainingItemContent
        // is never called.
        lazyListScope.items(
            count = items.size,
            contentType = TrainingContentType(items),
            itemContent =
                TrainingItemContent(
                    items = items,
                    scope = scope,
                    itemWidth = itemWidth,
                    itemHeight = itemHeight,
                    onItemClick = onItemClick,
                ),
        )
    }
}
