/*
 * Draws the card at one index of the training row. TrainingRowContent creates it with the same
 * list it counts, and the lazy row calls it once for each visible position. Each card has a fixed
 * size of itemWidth by itemHeight and is tied to the immersive list through its index. When
 * focused, it shows a 4 dp border in the theme's primary color.
 */
package app.drawer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ImmersiveListScope
import com.jalrilia.common.ui.TrainingState

internal class TrainingItemContent(
    private val items: List<TrainingState>,
    private val scope: ImmersiveListScope,
    private val itemWidth: Dp,
    private val itemHeight: Dp,
    private val onItemClick: (TrainingState) -> Unit,
) : @Composable TvLazyListItemScope.(Int) -> Unit {
    @Composable
    override operator fun invoke(
        itemScope: TvLazyListItemScope,
        index: Int,
    ) {
        // Indexing throws when index is outside items. When this is built by TrainingRowContent,
        // the row count equals items.size, so the index stays in range.
        val item = items[index]
        // immersiveListItem is a member of ImmersiveListScope, so the stored list scope has to be
        // the receiver here; the item scope does not provide it.
        with(scope) {
            // Clicks go to a TrainingSelectAction built from onItemClick and this item, and
            // TrainingCardContent draws the card body for the same item.
            Card(
                onClick = TrainingSelectAction(onItemClick, item),
                modifier =
                    Modifier
                        .width(itemWidth)
                        .height(itemHeight)
                        .immersiveListItem(index),
                border =
                    CardDefaults.border(
                        focusedBorder =
                            Border(
                                border = BorderStroke(width = 4.dp, color = MaterialTheme.colorScheme.primary),
                            ),
                    ),
                content = TrainingCardContent(item),
            )
        }
    }
}
