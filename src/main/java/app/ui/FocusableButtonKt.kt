/*
 * Draws a circular icon button, 45 dp tall, whose colours flip while it holds focus: a white
 * background and black icon when focused, and the given background and tint otherwise. Focus is
 * tracked in a remembered flag that an onFocusChanged modifier, chained after the caller's
 * modifier, updates, and each change recomposes with the matching colours. Content padding is
 * zero, so the icon sits directly in the circle.
 */
package app.ui

import app.ui.theme.ColorPalette

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun FocusableButton(
    @DrawableRes iconRes: Int = R.drawable.ic_play_button_1,
    iconTint: Color = MaterialTheme.colorScheme.primary,
    backgroundColor: Color = ColorPalette.swatch5,
    contentDescription: String? = null,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {

    // The flag survives recomposition and starts false, so the first frame uses the caller's
    // colours.
    var isFocused by remember { mutableStateOf(false) }

    val updatedModifier = modifier
        .height(45.dp)
        .onFocusChanged {
            isFocused = it.isFocused
        }

    val updatedBackgroundColor = if (isFocused) {
        Color.White
    } else {
        backgroundColor
    }

    val colors = ButtonDefaults.buttonColors(
        containerColor = updatedBackgroundColor
    )

    val cornerShape = CircleShape

    Button(
        onClick = { onClick() },
        modifier = updatedModifier,
        shape = cornerShape,
        colors = colors,
        contentPadding = PaddingValues(0.dp)
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            tint = if (isFocused) {
                Color.Black
            } else {
                iconTint
            }
        )
    }
}
