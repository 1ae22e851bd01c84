/*
 * Draws the bottom action bar of a content details screen: a full-size box pins a padded row to
 * its bottom edge. The row holds an optional multiplayer scheduling icon button and a play button
 * that stretches to fill the remaining width. Both buttons only forward taps to the callbacks
 * passed in, and the screen keeps no state of its own.
 */
package app.contentdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.AppConfig
import app.core.TrainingMode
import fe.Feature
import app.ui.Button
import app.ui.IconButton
import app.state.UserContext
import com.jalrilia.R
import com.jalrilia.training.JalriliaContent

@Composable
fun ContentDetailsScreen(
    jalriliaContext: AppConfig,
    userContext: UserContext,
    modifier: Modifier = Modifier,
    jalriliaContent: JalriliaContent,
    onScheduleMultiplayerSessionClick: () -> Unit,
    onStartClicked: () -> Unit
) {
    // The caller's modifier applies to this outer box, so the bar stays anchored to whatever area
    // the caller gives the screen.
    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 30.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The scheduling button is only offered for multiplayer-capable content the user may schedule
            if (jalriliaContent.modes.contains(TrainingMode.MULTI) && Feature.MULTIPLAYER.isUnlocked(jalriliaContext, userContext)) {
                IconButton(
                    modifier = Modifier.height(48.dp),
                    iconRes = R.drawable.ic_z_multi_schedule,
                    onClicked = onScheduleMultiplayerSessionClick
                )
            }

            // weight(1f) gives the play button all the width left after the optional icon button
            // and the 8 dp gap, so it spans the whole row when scheduling is not offered.
            Button(
                text = stringResource(R.string.action_play),
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                icon = 2131231957,
                onClick = onStartClicked
            )
        }
    }
}
