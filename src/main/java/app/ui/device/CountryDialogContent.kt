/*
 * Fills a full-width, 200dp-tall area with the theme's background color and 8dp rounded corners,
 * then centers an animated progress built from the raw resource loading_spinner inside it.
 */
package app.ui.device

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.animatedProgress
import app.ui.theme.LocalThemeColors

object CountryDialogContent {
    /**
     * Extension invoke, so it can only be called with a ColumnScope receiver in scope.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Padding comes before fillMaxWidth and background, so the colored area is inset 16dp on
        // each side; moving it after background would paint that margin too.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(200.dp)
                .background(
                    LocalThemeColors.current.background,
                    RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Placed in the middle by the Box's contentAlignment of Alignment.Center.
            animatedProgress(
                animationRes = app.R.raw.loading_spinner,
            )
        }
    }
}
