/*
 * Draws a full-screen onboarding backdrop from up to three layers, an optional image, an optional
 * top gradient and the caller's content, all inside one Box.
 */
package app.ui.device

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * The onboarding screens' backdrop: the [drawable] (when [showImage]), a dark gradient over its
 * top part when [drawTopGradient], then [content] above both.
 */
@Composable
fun OnboardingBackground(
    showImage: Boolean,
    drawTopGradient: Boolean,
    @DrawableRes drawable: Int,
    content: @Composable () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        // The image is decorative (null description) and cropped to fill, so on another aspect
        // ratio its edges are cut off.
        if (showImage) {
            Image(
                painter = painterResource(drawable),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The gradient covers the top 40% of the height, black to transparent; with showImage
        // false it still darkens whatever lies beneath this Box.
        if (drawTopGradient) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f)
                    .background(Brush.verticalGradient(listOf(Color.Black, Color.Transparent))),
            )
        }
        // Box draws children in call order, so content comes last to sit above the image and
        // gradient.
        content()
    }
}
