/*
 * Shows two filter chips bound to one shared state. Tapping a chip writes its kind into that
 * state, which recomposes both chips. The chip matching the value shows as selected, and any other
 * value selects neither.
 */
package mediaswitch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.drawer.MediaKind
import com.jalrilia.R

/** Switches a details screen between its video and its map; the chosen one is selected. */
@Composable
fun MediaKindSwitch(mediaKind: MutableState<MediaKind>) {
    // The 8 dp spacing separates the two chips.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The video chip is selected while the state holds VIDEO.
        FilterChip(
            selected = mediaKind.value == MediaKind.VIDEO,
            onClick = { mediaKind.value = MediaKind.VIDEO },
            label = { Text(stringResource(R.string.media_kind_video)) }
        )
        // The map chip is selected while the state holds MAP.
        FilterChip(
            selected = mediaKind.value == MediaKind.MAP,
            onClick = { mediaKind.value = MediaKind.MAP },
            label = { Text(stringResource(R.string.media_kind_map)) }
        )
    }
}
