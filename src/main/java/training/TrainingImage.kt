/*
 * Draws a drawable resource as a decorative header image that spans the full width of its parent.
 */
package training

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/** The header picture of a training form, as wide as the screen. */
@Composable
fun TrainingImage(@DrawableRes imageRes: Int, modifier: Modifier = Modifier) {
    // Crop keeps the aspect ratio and cuts off what overflows, so the picture fills the width
    // without stretching; the null description keeps it out of accessibility services.
    Image(
        painter = painterResource(imageRes),
        contentDescription = null,
        modifier = modifier.fillMaxWidth(),
        contentScale = ContentScale.Crop,
    )
}
