/*
 * Lays out the details card for a multiplayer event in two stacked full-width sections. The upper
 * one shows a contest icon, the author's avatar and username, and a contest-time caption. The
 * lower one shows a download label row, then distance and elevation rows separated by dividers.
 * The event supplies every displayed value, and eventState is passed only to the onError and
 * onLoading calls in the download row.
 */
package app.multiplayer.ui

import com.jalrilia.onLoading
import com.jalrilia.onError
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.UserHeader
import checksum.UnitFormatter
import app.ui.theme.ColorPalette
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent

class MultiplayerEventContent(private val event: MultiplayerEvent, private val eventState: UiState<MultiplayerEvent>) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // padding(24.dp, 16.dp) gives 24dp left and right and 16dp top and bottom, and
            // spacedBy puts 8dp between the icon row and the caption.
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceBright)
                    .fillMaxWidth()
                    .padding(24.dp, 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Padding comes after background, so the circle fills the full 34dp while the
                    // drawable sits in the inner 18dp (34 minus 8 on each side).
                    Icon(
                        painter = painterResource(R.drawable.ic_contest),
                        contentDescription = null,
                        modifier = Modifier
                            .size(34.dp)
                            .background(MaterialTheme.colorScheme.onSecondary, CircleShape)
                            .padding(8.dp),
                        tint = MaterialTheme.colorScheme.secondary
                    )
                    // The negative offset moves the avatar 8dp left toward the icon at draw time
                    // only; layout space is unchanged, so the username stays where it would be
                    // without the offset.
                    UserHeader(Modifier.offset(x = (-8).dp), event.author)
                    Text(
                        text = event.author.username,
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                Text(
                    text = stringResource(R.string.contest_time),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.secondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // Uses the same padding and 8dp spacing as the header, so the label row, dividers and
            // value rows sit 8dp apart.
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.onSecondary)
                    .fillMaxWidth()
                    .padding(24.dp, 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = stringResource(R.string.download_value_format),
                        color = ColorPalette.swatch1,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // A weighted spacer takes all leftover width, pushing anything drawn by the
                    // calls below to the row's right end.
                    Spacer(Modifier.weight(1f))
                    eventState.onError {  }
                    eventState.onLoading(false) {  }
                }

                Divider()
                LabeledValue(R.string.total_distance, R.drawable.ic_distance, UnitFormatter.getDistanceStringAndUnit(event.video.distance, false))
                Divider()
                // Elevation ascent is converted with toInt before formatting; if it holds a
                // fractional value such as 12.9, the fraction is dropped and 12 is shown.
                LabeledValue(R.string.device_training_grade, R.drawable.ic_elevation, UnitFormatter.getElevationStringAndUnit(event.video.elevationAscent.toInt()))
            }
        }
    }

}
