/*
 * Shows one full-width message in place of the list when a training's content has no suspended
 * sessions to offer.
 */
package training.state

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.R
import com.jalrilia.common.ui.TrainingState

/** What the suspended sessions list shows when [trainingState]'s content has none. */
@Composable
fun EmptySessions(trainingState: TrainingState) {
    // The training's title fills the format argument of no_suspended_sessions, and the vertical
    // padding sets the message apart from the surrounding list.
    Text(
        stringResource(R.string.no_suspended_sessions, trainingState.title),
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        style = MaterialTheme.typography.bodyMedium
    )
}
