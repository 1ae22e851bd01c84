package app.playlist.ui

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.R

/**
 * The apply button above the playlist's videos. Its caller hands it no action, so a click does
 * nothing beyond the button's own feedback.
 */
@Composable
fun FilterApplyButton() {
    Button(onClick = {}) {
        Text(stringResource(R.string.rank_filter_apply))
    }
}
