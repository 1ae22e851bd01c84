/*
 * Draws a range filter with one block per option: a row holding the filter title and the current
 * "from - to" text, then a range slider over the option's meta bounds. Each option's stored state
 * comes from getStateFor by filter and option id, and every slider move is sent back through
 * updateStateFor as a fresh FilterOptionState. A stored bound of null means "no limit" and is
 * shown at the meta edge. Nothing is held locally, so the slider only moves when the caller's
 * state changes and recomposes this view.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RangeSlider
import androidx.compose.material.SliderDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterRange
import com.jalrilia.filter.MinMax
import com.jalrilia.filter.MinMaxFilterOption

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun showRangeFilter(
        filter: FilterRange,
        getStateFor: (Int, Int) -> FilterOptionState<MinMax?>,
        updateStateFor: (FilterRange, FilterOptionState<MinMax>) -> Unit
) {
    Column(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterHorizontally) {
        // Each option must be a MinMaxFilterOption, or the cast throws a ClassCastException.
        filter.options.forEach { filterOption ->
            filterOption as MinMaxFilterOption<MinMax?>
            val state = getStateFor(filter.id, filterOption.id)
            // The meta min and max are required; a null meta or a null bound throws a
            // NullPointerException.
            val minMeta: Float = filterOption.meta?.min?.toFloat()!!
            val maxMeta: Float = filterOption.meta?.max?.toFloat()!!
            // A null stored bound falls back to the meta edge, the same edge onValueChange turns
            // back into null, so the thumb stays at the end of the track.
            val stateFrom: Float = state.state?.min?.toFloat() ?: minMeta
            val stateTo: Float = state.state?.max?.toFloat() ?: maxMeta
            Row(
                    Modifier.wrapContentHeight().fillMaxWidth(),
                    Arrangement.SpaceBetween,
                    Alignment.CenterVertically) {
                Text(
                        stringResource(filter.jalriliaFilter.titleRes),
                        Modifier.padding(16.dp),
                        MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.titleMedium)
                Text(
                        StringBuilder()
                                .apply {
                                    // The bounds are truncated for display, so a stored 12.7 shows
                                    // as 12.
                                    append(stateFrom.toInt())
                                    // The unit label follows each bound, so with no unit the text
                                    // reads like "5 - 20", and with one it reads "5 <label> - 20
                                    // <label>".
                                    filterOption.unit?.let {
                                        append(" ")
                                        append(stringResource(it.labelRes))
                                    }
                                    if (this.isNotEmpty()) append(" - ")
                                    append(stateTo.toInt())
                                    filterOption.unit?.let {
                                        append(" ")
                                        append(stringResource(it.labelRes))
                                    }
                                }
                                .toString(),
                        Modifier.padding(16.dp),
                        MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.bodyMedium)
            }
            // Inner ticks are the meta span divided by the option's step, truncated, less one. For
            // example, min 0, max 100 and step 10 give 9.
            RangeSlider(
                    value = stateFrom..stateTo,
                    valueRange = minMeta..maxMeta,
                    onValueChange = { newRange ->
                        // A bound left at the edge of the range is stored as "no limit".
                        when {
                            // The lower edge is checked first, so a range that touches both edges
                            // keeps its upper value. With meta 0..100, dragging to 0..100 stores
                            // MinMax(null, 100), and dragging to 0..60 stores MinMax(null, 60).
                            newRange.start == minMeta ->
                                    updateStateFor(
                                            filter,
                                            FilterOptionState(
                                                    filterOption.id,
                                                    MinMax(null, newRange.endInclusive),
                                                    null))
                            // This branch runs only when the start is above the meta min. With
                            // meta 0..100, dragging to 30..100 stores MinMax(30, null), and any
                            // range strictly inside the track keeps both ends.
                            newRange.endInclusive == maxMeta ->
                                    updateStateFor(
                                            filter,
                                            FilterOptionState(
                                                    filterOption.id,
                                                    MinMax(newRange.start, null),
                                                    null))
                            else ->
                                    updateStateFor(
                                            filter,
                                            FilterOptionState(
                                                    filterOption.id,
                                                    MinMax(newRange.start, newRange.endInclusive),
                                                    null))
                        }
                    },
                    modifier = Modifier.padding(16.dp),
                    steps = (((maxMeta - minMeta) / filterOption.steps).toInt() - 1).coerceAtLeast(0),
                    colors = SliderDefaults.colors(
                            thumbColor = Color.White,
                            activeTrackColor = MaterialTheme.colorScheme.tertiary,
                            activeTickColor = MaterialTheme.colorScheme.tertiary),
            )
        }
    }
}
