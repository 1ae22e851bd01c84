/*
 * Shows a picker for the resting bpm and, below it, a secondary-colored line of text that is
 * worked out from the shared heart-rate state. It is an extension on AnimatedVisibilityScope, so
 * it can be placed inside an AnimatedVisibility block.
 */
package app.heartrate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding2.NumberPicker
import theme.AppColors
import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel

@Composable
fun AnimatedVisibilityScope.AnimatedRemainingLabel(state: State<HeartRateState>, viewModel: HeartRateSettingsViewModel) {
    Column {
        // Picks restBpm between 0 and 250. Each change goes through IntValueSetter, which writes
        // restBpm into the view model's state and then recomputes the zones.
        NumberPicker(
            modifier = Modifier.padding(top = 8.dp),
            labelRes = 2132019270,
            range = 0..250,
            value = state.value.restBpm,
            onValueChanged = IntValueSetter(viewModel)
        )
        // The format argument is zone6's bpm minus restBpm. For example, with zone6 at 190 and
        // restBpm at 60, the string gets 130.
        Text(
            text = String.format(
                stringResource(2132019115),
                state.value.zone6.bpm - state.value.restBpm
            ),
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
