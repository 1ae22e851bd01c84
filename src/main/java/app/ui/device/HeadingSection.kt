/*
 * Lays out a heading row inside HeadingComposable: the heading text, a small colored dot, an
 * action label, and trailing space. The dot color and the action label both depend on selected.
 * When selected, the row uses swatch37 and the proceed string; otherwise it uses swatch40 and the
 * cancel string.
 */
package app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.core.HeadingComposable
import app.ui.theme.ColorPalette

@Composable
fun HeadingText(headingText: String, selected: Boolean) {
    val context = LocalContext.current
    // Wrapping the value in rememberUpdatedState keeps one state holder across recompositions
    // while its value tracks the latest selected flag.
    val background = rememberUpdatedState(
        if (selected) ColorPalette.swatch37 else ColorPalette.swatch40
    )
    // The string is looked up from the current Context on each recomposition, so it follows locale
    // changes.
    val actionText = rememberUpdatedState(
        if (selected) context.getString(R.string.proceed) else context.getString(
            R.string.action_cancel
        )
    )

    HeadingComposable {
        Text(
            text = headingText,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.White,
            style = MaterialTheme.typography.labelMedium
        )
        // A 10 dp circle filled with the selection color, with 8 dp of padding on each side. It is
        // centered vertically like the two texts.
        Box(
            Modifier
                .padding(horizontal = 8.dp)
                .size(10.dp)
                .background(background.value, CircleShape)
                .align(Alignment.CenterVertically)
        )
        Text(
            text = actionText.value,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.White,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.width(8.dp))
    }
}
