package app.compose

import androidx.annotation.AnyRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.ui.animatedProgress

/**
 * The picture of resource [data]: a raw resource is a Lottie animation, which plays while [enabled]
 * and stands still otherwise; any other resource is drawn as an image.
 */
@Composable
fun ResourceImage(
    @AnyRes data: Int,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    enabled: Boolean = true,
) {
    if (LocalContext.current.resources.getResourceTypeName(data) == "raw") {
        animatedProgress(data, modifier, playing = enabled)
    } else {
        Image(painterResource(data), contentDescription, modifier, contentScale = contentScale)
    }
}
