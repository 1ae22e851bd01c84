/*
 * Shows an advertisement item's logo as an asynchronously loaded image, scaled to fit without
 * cropping, over a white rectangle. Invoke is composable, so it can only be called from
 * composition, as the advertisement screen does inside its bordered Surface.
 */
package app.advertisement.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.jalrilia.advertisement.AdvertisementItem

class AdvertisementItemLabel(val item: AdvertisementItem) {
    @Composable
    operator fun invoke() {
        // The background sits on the image's own modifier, so the white fill shows behind any
        // transparent parts of the logo.
        val modifier = Modifier.background(color = Color.White, shape = RectangleShape)
        AsyncImage(
            item.logoImageUrl,
            stringResource(2132017652),
            modifier =
            modifier,
            contentScale = ContentScale.Fit,
        )
    }
}
