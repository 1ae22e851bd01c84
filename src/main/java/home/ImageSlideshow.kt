/*
 * Cycles through the drawable ids on a timer. A remembered index picks the current image, an
 * effect tied to the list moves the index on, and a crossfade draws that image under a full-screen
 * black overlay.
 */
package home

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Shows [imageIds] one after the other over the whole screen, crossfading every few seconds, under
 * a black veil of [overlayAlpha] that keeps the text drawn on top readable.
 */
@Composable
fun ImageSlideshow(configuration: Configuration, @DrawableRes imageIds: List<Int>, overlayAlpha: Float) {
    // The index starts at the first image and lasts across recompositions; a new list does not
    // reset it.
    var index by remember { mutableIntStateOf(0) }
    LaunchedEffect(imageIds) {
        // An empty or one-image list never starts the loop. The effect restarts whenever imageIds
        // changes and stops when it leaves the composition.
        while (imageIds.size > 1) {
            delay(5_000)
            // Wraps around: with 3 images the index runs 0, 1, 2, 0.
            index = (index + 1) % imageIds.size
        }
    }
    val size = Modifier.size(configuration.screenWidthDp.dp, configuration.screenHeightDp.dp)
    Box {
        // getOrNull gives null for an empty list, or for an index past the end of a shorter new
        // list, and then no image is drawn.
        Crossfade(targetState = imageIds.getOrNull(index), label = "slideshow") { id ->
            if (id != null) {
                Image(painterResource(id), contentDescription = null, modifier = size, contentScale = ContentScale.Crop)
            }
        }
        Box(modifier = size.background(Color.Black.copy(alpha = overlayAlpha)))
    }
}
