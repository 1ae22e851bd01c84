package app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Immutable holder of the theme's extended colors. equals, hashCode and toString each cover all
 * fields (a data class), in declaration order.
 *
 * The first ten are the ones [AppTheme.extendedColors] passes; the named roles after them, which
 * the screens read, default to those ten and to [ColorPalette].
 */
@Immutable
data class PrimaryColors(
    val primaryYellow: Color,
    val primaryGreen: Color,
    val primaryBlue: Color,
    val primaryRed: Color,
    val primaryPale: Color,
    val primary: Color,
    val onPrimary: Color,
    val primaryContainer: Color,
    val secondaryContainer: Color,
    val onPrimaryContainer: Color,
    val accent: Color = primary,
    val buttonColor: Color = primary,
    val buttonBackground: Color = primary,
    val buttonText: Color = onPrimaryContainer,
    val activeBorder: Color = primary,
    val activeBackground: Color = primaryContainer,
    val cardBackground: Color = ColorPalette.swatch8,
    val dialogBackground: Color = ColorPalette.swatch8,
    val progressTrack: Color = ColorPalette.swatch7,
    val videoContributor: Color = ColorPalette.swatch24,
)
