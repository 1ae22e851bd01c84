package app.palette

import androidx.compose.ui.graphics.Color
import app.ui.theme.ColorPalette

/** Track of a switch that is on: the kit's "selected" colour. */
val CheckedTrackColor: Color = ColorPalette.swatch37

/** Track of a switch that is off: the kit's "unselected" colour. */
val UncheckedTrackColor: Color = ColorPalette.swatch40
