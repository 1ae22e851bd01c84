package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.theme.ColorPalette

/** Colour of the circle behind a card's label icon. */
val labelCircleColor: Color = ColorPalette.swatch16

/** Colour of a card's small round surface. */
@Composable
fun surfaceCircleColor(): Color = MaterialTheme.colorScheme.secondaryContainer
