package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The colours of the current theme as the screens read them through [LocalThemeColors]: the
 * Material slots of [scheme] under the names the screens use, plus the app's own roles, taken
 * from [ColorPalette].
 */
@Immutable
class ThemeColors(val scheme: ColorScheme) {
    val primary: Color = scheme.primary
    val secondary: Color = scheme.secondary
    val onSecondary: Color = scheme.onSecondary
    val secondaryContainer: Color = scheme.secondaryContainer
    val onSecondaryContainer: Color = scheme.onSecondaryContainer
    val background: Color = scheme.background

    /** The status bar behind a screen is the screen's own background. */
    val statusBar: Color = scheme.background
    val surface: Color = scheme.surface
    val onSurface: Color = scheme.onSurface

    /** The colour the loading placeholders start from ([ColorAnimations.infiniteColor]). */
    val baseColor: Color = scheme.surfaceVariant
    val text: Color = scheme.onBackground
    val textColor: Color = scheme.onBackground
    val secondaryText: Color = ColorPalette.secondaryText
    val textTertiary: Color = ColorPalette.swatch5
    val accent: Color = ColorPalette.accent
    val divider: Color = ColorPalette.DividerColor
    val iconTint: Color = ColorPalette.iconTint
    val iconBackground: Color = ColorPalette.iconButtonBackground
    val cardBackground: Color = ColorPalette.panelBackground
    val buttonBackground: Color = ColorPalette.buttonBackground
    val badgeBackground: Color = ColorPalette.accent
    val container: Color = ColorPalette.panelBackground
    val track: Color = ColorPalette.ProgressTrack

    companion object {
        /** Text selection handles and highlight. */
        val selection: Color = ColorPalette.swatch16

        /** Outside [AppTheme.ProvideTheme]: Material's default light scheme. */
        val Default = ThemeColors(lightColorScheme())
    }
}

/** Set by [AppTheme.ProvideTheme] from the colour scheme it hands to Material. */
val LocalThemeColors = staticCompositionLocalOf { ThemeColors.Default }

/** Set by [AppTheme.ProvideTheme] to the typography it hands to Material. */
val LocalTypography = staticCompositionLocalOf { Typography() }

/** The theme's background, behind the empty placeholders. */
@Composable
fun backgroundColor(): Color = MaterialTheme.colorScheme.background

/** The scrim behind the placeholder card. */
val ScrimColor: Color = ColorPalette.previewScrim

/** Colours of the input fields. */
val accentColor: Color = ColorPalette.accent
val errorColor: Color = ColorPalette.swatch31
val borderColor: Color = ColorPalette.border
val textColor: Color = ColorPalette.swatch9
val disabledColor: Color = ColorPalette.swatch2

/** Behind the "replying to" banner above the comment field. */
val replyBannerColor: Color = ColorPalette.panelBackground
