/*
 * Renders one session as a tappable two-line column, its name above its distance and duration.
 */
package training.sessions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import checksum.UnitFormatter

/** A session's row: its name, then its distance and duration; a click hands the session on. */
@Composable
fun SessionItem(modifier: Modifier, session: SessionUiModel, onClick: (SessionUiModel) -> Unit) {
    // clickable is applied before padding, so the padded area also takes the tap, and the whole
    // session model goes to onClick.
    Column(modifier.clickable { onClick(session) }.padding(vertical = 8.dp)) {
        Text(session.name, style = MaterialTheme.typography.titleSmall)
        // Distance and duration are formatted by two separate UnitFormatter calls and joined with
        // " · " into a single line of text.
        Text(
            "${UnitFormatter.getDistanceStringAndUnit(session.distance, true)} · ${UnitFormatter.getDurationStringAndUnit(session.duration)}",
            style = MaterialTheme.typography.bodySmall
        )
    }
}
