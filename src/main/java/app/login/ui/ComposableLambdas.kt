/*
 * Exposes three composable lambdas as properties of an object, and each one delegates to a private
 * composable that draws one fixed piece of UI. The first draws a tinted logo image inside an
 * animated-visibility scope. The other two draw a title line and a status line. Both text pieces
 * read their string from resources and their color from the current Material theme, so they follow
 * theme changes.
 */
package app.login.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal object ComposableLambdas {
    /**
     * Kept in an object so every caller reuses the same lambda instance.
     */
    val animatedIcon: @Composable AnimatedVisibilityScope.() -> Unit = { animatedIconContent() }
    /**
     * Has no receiver, unlike animatedIcon, so it fits a plain composable slot rather than one
     * scoped to AnimatedVisibilityScope.
     */
    val appTitle: @Composable () -> Unit = { appTitleContent() }
    val statusText: @Composable () -> Unit = { statusTextContent() }

    /**
     * Content for an animated-visibility block.
     */
    @Composable
    private fun animatedIconContent() {
        val painter = painterResource(R.drawable.ic_logo)
        // Modifier.size with one value gives a fixed 150 dp square, whatever the painter's own
        // size.
        val modifier = Modifier.size(150.dp)
        // With SrcIn the logo keeps only its alpha shape, so every visible pixel comes out white.
        val color = Color.White
        // The logo is tinted with blend mode SrcIn on every API level.
        Image(
            painter, "Ridelane", modifier,
            colorFilter = ColorFilter.tint(color, BlendMode.SrcIn)
        )
    }

    @Composable
    private fun appTitleContent() {
        // onSecondaryContainer is read from MaterialTheme at composition time, so the text
        // recolors when the theme changes.
        Text(
            stringResource(R.string.app_title),
            color = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }

    @Composable
    private fun statusTextContent() {
        Text(
            stringResource(R.string.login_in_progress),
            color = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }
}
