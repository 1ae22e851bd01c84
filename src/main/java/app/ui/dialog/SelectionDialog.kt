package app.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import app.ui.theme.ColorPalette

/**
 * A dialog of choices, shown while [show]. It has no dismiss of its own: it closes when a choice
 * in [content] makes the caller clear [show].
 */
@Composable
fun SelectionDialog(show: Boolean, content: @Composable () -> Unit) {
    if (!show) return
    Dialog(onDismissRequest = {}) {
        Box(modifier = Modifier.background(ColorPalette.panelBackground, RoundedCornerShape(8.dp)).padding(24.dp)) {
            content()
        }
    }
}
