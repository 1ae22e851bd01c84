/*
 * Provides two composable slots: a 48dp progress spinner in the theme's primary color, used as a
 * loading value, and a decorative action icon tinted with a fixed palette swatch instead of a
 * theme color.
 */
package app.badge.details

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors

internal object StatsLambdas {
    
    val valueLambda: @Composable () -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.size(48.dp),
            color = LocalThemeColors.current.primary
        )
    }
    
    val actionIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_post),
            contentDescription = null,
            tint = ColorPalette.swatch40
        )
    }
}
