/*
 * Draws an 18 dp image from a drawable resource, with a content description from a string
 * resource. The image is tinted with the theme's onSurfaceVariant colour, so it follows the
 * current colour scheme.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A shared lambda that holds no state.
 */
internal class IconCardContentLambda {
    companion object {
        /**
         * The resources and the theme colour are read during each composition. A change of theme
         * or configuration therefore yields the new image, text and tint without building a new
         * lambda.
         */
        val instance: @Composable () -> Unit = {
            val modifier = Modifier.size(18.dp)
            val painter = painterResource(2131231710)
            val contentDescription = stringResource(2132017738)
            val tint = MaterialTheme.colorScheme.onSurfaceVariant
            // The tint is drawn with blend mode 5 (SrcIn) on every API level.
            Image(
                painter, contentDescription, modifier,
                colorFilter = ColorFilter.tint(tint, BlendMode.SrcIn)
            )
        }
    }
}
