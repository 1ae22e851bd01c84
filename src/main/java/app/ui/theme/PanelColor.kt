package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Background of the rounded panels and placeholders that stand in for cards. */
@Composable
fun panelColor(): Color = ColorPalette.panelBackground
