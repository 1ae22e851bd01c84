/*
 * Draws a sport picker above a statistics panel, plus a row for one labelled statistic. The picker
 * keeps its own selection, seeded from the sport argument. It reports each choice to the caller
 * and uses the selection to pick which stat group of the user's records is shown. The loading,
 * error and success blocks all read one state holder.
 */
package app.badge.details

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.AppConfig
import app.core.UserRecords
import app.ui.ErrorState
import app.ui.TextContent
import app.ui.theme.ColorPalette
import com.jalrilia.UiState
import com.jalrilia.training.JalriliaSport

@Composable
fun SportSelector(
    sport: JalriliaSport = JalriliaSport.CYCLING,
    onSportChanged: (JalriliaSport) -> Unit,
    state: UiState<UserRecords>,
    appConfig: AppConfig,
) {
    // Holds the latest state; the three view blocks below read this holder.
    val currentState by rememberUpdatedState(state)
    val sports = listOf(JalriliaSport.CYCLING, JalriliaSport.ROWING, JalriliaSport.RUNNING)
    // Keyed on sport: a new value from the caller resets the selection, otherwise the user's pick
    // survives recomposition and configuration changes.
    var sportSelected by rememberSaveable(sport) { mutableStateOf(sport) }
    val configuration = LocalConfiguration.current
    // The selector width is limited in landscape only.
    val maxWidth by remember(configuration) {
        // Landscape caps the list at 400 dp; portrait uses Integer.MAX_VALUE dp, which leaves it
        // unbounded. The configuration key rebuilds this value when the orientation changes.
        derivedStateOf {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                400
            } else {
                Integer.MAX_VALUE
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(8.dp))
            .padding(8.dp),
    ) {
        SelectableList(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .widthIn(max = maxWidth.dp),
            items = sports,
            selectedItem = sportSelected,
            onItemSelected = { _, item ->
                onSportChanged(item)
                sportSelected = item
            },
            itemContent = { item -> Text(text = item.name) },
        )

        UiState.Views.loadingView(currentState) {
            CircularProgressIndicator()
        }

        // Error state.
        UiState.Views.errorView(currentState) { error ->
            ErrorState(appConfig, error)
        }

        // visible is always true, so this wrapper never hides the statistics.
        UiState.Views.successNotEmpty(currentState) { records ->
            AnimatedVisibility(visible = true, label = "AnimatedSportStatistics") {
                // The statistics shown depend on the selected sport's position in the enum.
                AnimatedContent(
                    targetState = when (sportSelected.ordinal) {
                        0 -> records.firstStats
                        1 -> records.thirdStats
                        2 -> records.secondStats
                        else -> records.firstStats
                    },
                    label = "",
                ) { stats ->
                    SportStatistics(stats)
                }
            }
        }
    }
}

/**
 * Shows a title from a string resource with an icon and the value, in swatch5 with 24 dp of
 * vertical padding. The divider is emitted beside TextContent in the caller's layout, so it falls
 * below the row only in a vertical parent.
 */
@Composable
fun StatisticLabel(
    @StringRes textRes: Int,
    value: String,
    @DrawableRes iconRes: Int,
    showDivider: Boolean = false,
) {
    val title: String = stringResource(textRes)
    val color = ColorPalette.swatch5

    TextContent(
        text = title,
        iconRes = iconRes,
        color = color,
        centered = false,
        content = { Text(text = value) },
        modifier = Modifier
            .wrapContentSize()
            .padding(vertical = 24.dp),
    )

    if (showDivider) {
        HorizontalDivider(color = ColorPalette.swatch1)
    }
}
