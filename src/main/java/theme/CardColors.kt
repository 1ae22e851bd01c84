package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.theme.OverlayColor

/** Background of a content card and of its loading skeleton. */
@Composable
fun cardBackground(): Color = MaterialTheme.colorScheme.surfaceVariant

/** The shade under the text laid over a card's picture: transparent at the top, dark at the bottom. */
fun thumbnailGradient(): Brush = Brush.verticalGradient(listOf(Color.Transparent, OverlayColor))
