/*
 * Draws the same 40dp-tall, rounded, full-width box as CenteredLoaderLambda, colored by
 * ColorAnimations.infiniteColor(). The two objects differ only in name, so a style change must be
 * made in both.
 */
package app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorAnimations

object LoadingIndicatorLambda {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(
                    ColorAnimations.infiniteColor(),
                    RoundedCornerShape(8.dp)
                )
        )
    }
}
