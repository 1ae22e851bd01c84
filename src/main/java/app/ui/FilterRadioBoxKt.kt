/*
 * Renders a filter's options as a column of tappable radio rows. Each row reads its selection
 * through getStateFor and reports taps through updateStateFor, so the caller owns all state and
 * this function only redraws from what it is given. An option keyed "custom" also gets a range
 * slider. The slider's bounds come from the option's MinMax meta, and its current range comes from
 * the stored state, falling back to the full bounds. Slider drags go back through updateStateFor
 * with the same option id, state true and the new integer range. Duration and distance filters
 * also show that range as text.
 */
package app.ui

import app.ui.theme.ColorPalette

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RangeSlider
import androidx.compose.material.SliderDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.filter.ui.FilterKey
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterRadioBox
import com.jalrilia.filter.MinMax
import com.jalrilia.metric.UnitType

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FilterRadioBox(
    filter: FilterRadioBox,
    getStateFor: (filterId: Int, optionId: Int) -> FilterOptionState<Boolean>,
    updateStateFor: (filter: FilterRadioBox, state: FilterOptionState<Boolean>) -> Unit,
    profileUnitType: UnitType
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        filter.options.forEach { option ->

            // get current state
            val state = getStateFor(filter.id, option.id)
            // A null or false state both count as unselected.
            val selected = state.state == true

            // radio box row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Tapping anywhere on the row sends the same update as the radio button.
                        // Both only ever send state true and never false, so tapping an already
                        // selected option asks for no change.
                        updateStateFor(
                            filter,
                            FilterOptionState(option.id, state = true)
                        )
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.padding(16.dp),
                    text = StringResources.optionLabel(option, profileUnitType),
                    style = MaterialTheme.typography.bodyMedium,
                    color = ColorPalette.swatch5
                )
                RadioButton(
                    selected = selected,
                    onClick = {
                        updateStateFor(
                            filter,
                            FilterOptionState(option.id, state = true)
                        )
                    },
                    enabled = true,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = MaterialTheme.colorScheme.tertiary
                    )
                )
            }

            // range slider
            if (option.key == "custom") {
                val customState = getStateFor(filter.id, option.id)

                // bounds from the option's meta
                val min = (option.meta as MinMax).min!!.toFloat()
                val max = (option.meta as MinMax).max!!.toFloat()

                // get range values from state or use defaults
                val startMin = customState.minMax?.min?.toFloat() ?: min
                val endMax = customState.minMax?.max?.toFloat() ?: max

                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val range = MinMax(startMin, endMax)

                    // only duration and distance filters show their range as text
                    val unit = when (filter.jalriliaFilter) {
                        // Any other filter key leaves unit null and shows an empty label above the
                        // slider.
                        FilterKey.DURATION -> FilterUnit.DURATION
                        FilterKey.DISTANCE -> FilterUnit.DISTANCE
                        else -> null
                    }
                    Text(
                        modifier = Modifier,
                        text = if (unit != null) {
                            buildString {
                                // Each end is truncated to Int and then integer-divided by the
                                // unit's divisor, e.g. 125 with a divisor of 60 becomes 2.
                                append(range.min?.toInt()?.div(unit.divisor))
                                append(" ")
                                append(stringResource(unit.labelRes))
                                // The builder already holds the minimum and a space at this point,
                                // so the separator is always appended.
                                if (isNotEmpty()) {
                                    append(" - ")
                                }
                                append(range.max?.toInt()?.div(unit.divisor))
                                append(" ")
                                append(stringResource(unit.labelRes))
                            }
                        } else {
                            ""
                        },
                        style = MaterialTheme.typography.bodyMedium,
                        color = ColorPalette.swatch5
                    )
                    // The slider shows the stored range inside the meta bounds. It moves only once
                    // the update comes back through getStateFor on the next composition.
                    RangeSlider(
                        value = startMin.toFloat()..endMax.toFloat(),
                        onValueChange = {
                            updateStateFor(
                                filter,
                                FilterOptionState(
                                    option.id,
                                    state = true,
                                    minMax = MinMax(it.start.toInt(), it.endInclusive.toInt())
                                )
                            )
                        },
                        enabled = selected,
                        valueRange = min.toFloat()..max.toFloat(),
                        colors = SliderDefaults.colors(
                            thumbColor = Color.White,
                            activeTrackColor = MaterialTheme.colorScheme.tertiary,
                            activeTickColor = MaterialTheme.colorScheme.tertiary
                        )
                    )
                }
            }
        }
    }
}
