package app.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shows a single 200x200 dp TalteRix preview, pinned to the top-left of a full-width column.
 */
object ImageScreen {
    @Composable
    fun Show() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TalteRixPreviewScreen(
                modifier = Modifier.size(200.dp, 200.dp)
            )
        }
    }
}
