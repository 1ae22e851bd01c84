package app.onboarding3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup

/** An info icon; a tap shows [content] in a popup above it, a second tap or a tap outside hides it. */
@Composable
fun InfoTooltip(
    icon: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    var visible by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { visible = !visible }) { icon() }
        if (visible) {
            Popup(alignment = Alignment.TopCenter, onDismissRequest = { visible = false }) {
                Surface(shape = RoundedCornerShape(8.dp), color = Color.White) { content() }
            }
        }
    }
}
