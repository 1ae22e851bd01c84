/*
 * Draws a switch filter as a column with one labelled switch per option. The checked value for
 * each switch is read from getStateFor by filter and option id, and a missing state counts as off.
 * Each toggle is sent to updateStateFor as a new FilterOptionState with a null third argument. No
 * state is kept here, so a switch flips only when the caller's stored state changes and this view
 * recomposes. showSwitchOption is the shared row that places the label on the left and the switch
 * on the right.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterSwitch

@Composable
internal fun showSwitchFilter(
        filter: FilterSwitch,
        getStateFor: (Int, Int) -> FilterOptionState<Boolean>,
        updateStateFor: (FilterSwitch, FilterOptionState<Boolean>) -> Unit
) {
    Column(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterHorizontally) {
        filter.options.forEach { option ->
            val state = getStateFor(filter.id, option.id).state ?: false
            // The option's title resource becomes the label, and the closure keeps both this
            // filter and this option's id for the update.
            showSwitchOption(
                    description = stringResource(option.titleRes),
                    checked = state,
                    onStateUpdated = { value ->
                        updateStateFor(filter, FilterOptionState(option.id, value, null))
                    }
            )
        }
    }
}

/**
 * Stateless labelled switch. The caller owns the checked value and must feed the new value back
 * through onStateUpdated, or the switch stays where it was.
 */
@Composable
internal fun showSwitchOption(
        modifier: Modifier = Modifier.padding(horizontal = 16.dp),
        description: String,
        checked: Boolean,
        colors: SwitchColors = SwitchDefaults.colors(checkedTrackColor = MaterialTheme.colorScheme.tertiary),
        onStateUpdated: (Boolean) -> Unit
) {
    // Full width is applied before the caller's modifier, so the default horizontal padding sits
    // inside the full-width row. Passing another modifier replaces that padding.
    Row(Modifier.fillMaxWidth().then(modifier), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        Text(
                description,
                Modifier.padding(end = 16.dp))
        // By default the checked track uses the theme's tertiary color, the same color the range
        // slider uses for its active track.
        Switch(checked, onStateUpdated, colors = colors)
    }
}
