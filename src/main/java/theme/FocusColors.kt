package theme

import androidx.compose.ui.graphics.Color
import app.ui.theme.ColorPalette

/** Border of a carousel slide while it is not focused (a focused one turns white). */
val DefaultFocusColor: Color = Color.Transparent

/** The current page's mark of a pager indicator. */
val IndicatorActiveColor: Color = ColorPalette.accent

/** The other pages' marks of a pager indicator. */
val IndicatorInactiveColor: Color = ColorPalette.swatch5
