package app.challenge.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

/** The status label of a finished event: the length it is given, as minutes and seconds. */
object EquipmentSession {

    @Composable
    fun drawEquipmentSession(modifier: Modifier = Modifier, durationMillis: Long) {
        // Minutes are not wrapped at 60, as in CountdownView.
        Text(
            "${formatDuration(durationMillis / 60000)}:${formatDuration(durationMillis / 1000 % 60)}",
            modifier = modifier
                .background(ColorPalette.swatch37, RoundedCornerShape(4.dp))
                .wrapContentSize()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = Color.White,
            style = MaterialTheme.typography.caption
        )
    }
}
