/*
 * Draws one full-width row per option of a checkbox filter, each with a unit-aware label and a
 * checkbox. No state is held here. Each option's value is read through getStateFor using the
 * filter id and option id. Every change goes back out through updateStateFor as a new
 * FilterOptionState. The caller therefore owns the state and must recompose with the new value
 * before any box visibly changes.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.jalrilia.filter.FilterCheckBox
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.metric.UnitType

import filter.toLabel
import theme.LabelColor

import kotlin.Unit

/**
 * Renders a row with a label and a checkbox for each option of the filter.
 */
@Composable
fun renderFilterCheckBoxes(
    filter: FilterCheckBox,
    getStateFor: (Int, Int) -> FilterOptionState<Boolean>,
    updateStateFor: (FilterCheckBox, FilterOptionState<Boolean>) -> Unit,
    profileUnitType: UnitType
) {
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        filter.options.forEach { option ->
            val currentState = getStateFor(filter.id, option.id)
            // A null state counts as unchecked, so an option with no stored value shows an empty
            // box.
            val isChecked = currentState.state ?: false

            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .clickable {
                        // Tapping anywhere on the row flips the value read at composition: if
                        // isChecked was false, the row sends true. The third argument is always
                        // null here.
                        val state = FilterOptionState<Boolean>(option.id, !isChecked, null)
                        updateStateFor(filter, state)
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = option.toLabel(profileUnitType),
                    modifier = Modifier.padding(16.dp),
                    color = LabelColor,
                    style = MaterialTheme.typography.bodyLarge
                )

                // The checkbox hands over its new value itself, so checked is sent directly rather
                // than flipping isChecked. Both paths send the same kind of state for the same
                // option.
                Checkbox(
                    checked = isChecked,
                    onCheckedChange = { checked ->
                        val state = FilterOptionState<Boolean>(option.id, checked, null)
                        updateStateFor(filter, state)
                    },
                    enabled = true,
                    colors = CheckboxDefaults.colors(
                        checkedColor = MaterialTheme.colorScheme.tertiary,
                        checkmarkColor = Color.Black
                    )
                )
            }
        }
    }
}
