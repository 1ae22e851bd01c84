package progress

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A determinate bar filled to progress (0 to 1) in color. */
@Composable
fun LinearProgressBar(modifier: Modifier = Modifier, color: Color, progress: Float) {
    LinearProgressIndicator(progress = { progress }, modifier = modifier, color = color)
}
