/*
 * Provides a shared composable lambda that loads a string model through asyncImage. The image
 * fills the available width and uses crop scaling, so it can serve as AnimatedContent content.
 */
package app.loading

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale

internal object AnimatedContents {
    /**
     * Scaling by 1.6 enlarges the drawn image past its layout bounds without changing its measured
     * size. No content description is passed.
     */
    @JvmField
    val animatedImageContent: @Composable AnimatedContentScope.(String) -> Unit = { model ->
        asyncImage(
            model = model,
            modifier = Modifier
                .fillMaxWidth(1f)
                .scale(1.6f, 1.6f),
            contentDesc = null,
            contentScale = ContentScale.Crop
        )
    }
}
