/*
 * Draws a horizontal row of filter buttons. A leading all-filters button carries a badge that sums
 * every filter's dirty count and passes the whole list to onFilterClick. It is followed by one
 * button per filter that is visible for the active content, and each of those passes a one-element
 * list. Each filter's dirty count comes from the getDirtyCountFor callback.
 */
package app.filter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.filter.Filter
import timber.log.Timber

@Composable
fun FilterLazyRow(
    modifier: Modifier = Modifier
        .wrapContentHeight()
        .fillMaxWidth(),
    edgePadding: Int,
    activeContent: ContentType,
    filters: List<Filter>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    getDirtyCountFor: (Filter) -> Int,
    onFilterClick: (List<Filter>) -> Unit
) {
    // Measures the row wider than its constraints by the edge padding on both sides
    val adjustPx = LocalDensity.current.run { edgePadding.dp.roundToPx() }
    // constraints.offset adds the amount to both the minimum and maximum width. With edgePadding
    // 16 at density 2, adjustPx is 32, so the row gets 64 extra pixels. The layout reports the
    // child's own size and places it at the origin.
    val w = modifier.layout { measurable, constraints ->
        val p = measurable.measure(constraints.offset(horizontal = adjustPx * 2))
        layout(p.width, p.height) {
            p.place(0, 0)
        }
    }
    LazyRow(
        modifier = w,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        item {
            // Because reduce needs at least one element, filters must not be empty. With dirty
            // counts 2, 0 and 3, the badge shows 5.
            val numDirty = filters.map { getDirtyCountFor(it) }.reduce { sum, i -> sum + i }
            LabeledIconButton(
                iconRes = R.drawable.filter_variant,
                labelString = stringResource(R.string.all_filters),
                selected = false,
                dirtyStateBadgeValue = numDirty,
                onClick = { onFilterClick(filters) }
            )
        }

        // When the active content has no items, the row holds only the all-filters button.
        if (activeContent.items.isNotEmpty()) {
            // LazyRow keys must be unique, so no two filters may share an id.
            itemsIndexed(filters, key = FilterIdKeySelector) { _, filter ->
                val numDirty = getDirtyCountFor(filter)
                Timber.tag("FilterComponent").d("The dirty count for $filter is $numDirty")
                // A filter with no entry for the active content counts as hidden. Its item remains
                // in the row but draws nothing.
                val showFilterButton = filter.jalriliaFilter.visibleForContent[activeContent] == true
                if (showFilterButton) {
                    LabeledIconButton(
                        iconRes = filter.iconRes,
                        labelString = stringResource(filter.jalriliaFilter.labelRes),
                        dirtyStateBadgeValue = getDirtyCountFor(filter),
                        onClick = {
                            onFilterClick(listOf(filter))
                        }
                    )
                }
            }
        }
    }
}
