/*
 * Builds the horizontal row inside a TV immersive list. It lays out a full-size TvLazyRow driven
 * by the caller's listState. Item generation goes to TrainingRowContent, which also receives the
 * immersive list scope so each card can register its index with the list. Card clicks come back
 * out through onItemClick.
 */
package app.drawer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.ImmersiveListScope
import com.jalrilia.common.ui.TrainingState

@Suppress("LongParameterList")
internal class ImmersiveListContent(
    private val headerHeight: Dp,
    private val listState: TvLazyListState,
    private val items: List<TrainingState>,
    private val itemWidth: Dp,
    private val itemHeight: Dp,
    private val onItemClick: (TrainingState) -> Unit,
) : @Composable ImmersiveListScope.() -> Unit {
    @Composable
    override operator fun invoke(scope: ImmersiveListScope) {
        // The caller owns listState, so it keeps the scroll position across recompositions.
        // Padding is 60 dp at the start and 30 dp at the end, and headerHeight sets the gap
        // between cards.
        TvLazyRow(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding =
                PaddingValues(
                    start = 60.dp,
                    end = 30.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(headerHeight),
            content =
                TrainingRowContent(
                    items = items,
                    scope = scope,
                    itemWidth = itemWidth,
                    itemHeight = itemHeight,
                    onItemClick = onItemClick,
                ),
        )
    }
}
