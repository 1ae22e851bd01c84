/*
 * Builds the app's Material 3 theme: four fixed colour schemes, a set of extra brand colours, and
 * a composable that wraps screens in a MaterialTheme. ProvideTheme reads the screen scale from
 * LocalDimensions and multiplies every text size and line height it builds by that factor. It
 * places those styles into Typography slots, then republishes the chosen scheme and the resulting
 * typography through LocalThemeColors and LocalTypography. The colors, typography and textColor
 * getters read those locals, so they return this theme's values when called from content inside
 * ProvideTheme or invoke.
 */
package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.jalrilia.training.JalriliaSport

/**
 * Singleton holding the schemes and the theme entry points; its schemes are built once, when the
 * object is first accessed, not on each composition.
 */
object AppTheme {
    /**
     * Starts from darkColorScheme, so every role not passed here, such as error or inverseSurface,
     * takes darkColorScheme's default. ProvideTheme uses this scheme when darkTheme is true and no
     * colors are given.
     */
    val lightColors = darkColorScheme(
        primary = ColorPalette.swatch16,
        onPrimary = ColorPalette.swatch9,
        primaryContainer = ColorPalette.swatch7,
        onPrimaryContainer = Color.White,
        inversePrimary = ColorPalette.swatch19,
        secondary = Color.White,
        onSecondary = ColorPalette.swatch9,
        secondaryContainer = Color.Black,
        onSecondaryContainer = ColorPalette.swatch2,
        tertiary = ColorPalette.swatch26,
        onTertiary = Color.White,
        tertiaryContainer = ColorPalette.swatch3,
        onTertiaryContainer = ColorPalette.swatch3,
        background = ColorPalette.swatch8,
        surface = ColorPalette.swatch9,
        surfaceVariant = ColorPalette.swatch22,
        onSurfaceVariant = ColorPalette.swatch22,
        surfaceTint = ColorPalette.swatch7,
        outline = ColorPalette.swatch6,
        surfaceBright = ColorPalette.swatch26
    )

    /**
     * Starts from lightColorScheme, so unpassed roles take its defaults; ProvideTheme uses this
     * scheme when darkTheme is false and no colors are given.
     */
    val darkColors = lightColorScheme(
        primary = ColorPalette.swatch16,
        onPrimary = ColorPalette.swatch9,
        primaryContainer = ColorPalette.swatch1,
        onPrimaryContainer = Color.Black,
        inversePrimary = ColorPalette.swatch11,
        secondary = ColorPalette.swatch9,
        onSecondary = Color.White,
        secondaryContainer = Color.White,
        onSecondaryContainer = ColorPalette.swatch8,
        tertiary = ColorPalette.swatch24,
        onTertiary = Color.White,
        tertiaryContainer = Color.White,
        onTertiaryContainer = ColorPalette.swatch9,
        background = ColorPalette.swatch20,
        surface = ColorPalette.swatch1,
        surfaceVariant = ColorPalette.swatch21,
        onSurfaceVariant = ColorPalette.swatch24,
        surfaceTint = ColorPalette.swatch2,
        outline = ColorPalette.swatch3,
        surfaceBright = ColorPalette.swatch21
    )

    /**
     * Matches darkColors except that primary is swatch58 and surfaceVariant is swatch26;
     * inversePrimary, outline and surfaceBright are not passed, so they take lightColorScheme's
     * defaults.
     */
    val lightSurfaceColors = lightColorScheme(
        primary = ColorPalette.swatch58,
        onPrimary = ColorPalette.swatch9,
        primaryContainer = ColorPalette.swatch1,
        onPrimaryContainer = Color.Black,
        secondary = ColorPalette.swatch9,
        onSecondary = Color.White,
        secondaryContainer = Color.White,
        onSecondaryContainer = ColorPalette.swatch8,
        tertiary = ColorPalette.swatch24,
        onTertiary = Color.White,
        tertiaryContainer = Color.White,
        onTertiaryContainer = ColorPalette.swatch9,
        background = ColorPalette.swatch20,
        surface = ColorPalette.swatch1,
        surfaceVariant = ColorPalette.swatch26,
        onSurfaceVariant = ColorPalette.swatch24,
        surfaceTint = ColorPalette.swatch2
    )

    /**
     * Mirrors lightColors except that primary is swatch58 and surface is Color.Black. inversePrimary,
     * outline and surfaceBright are not passed.
     */
    val darkSurfaceColors = darkColorScheme(
        primary = ColorPalette.swatch58,
        onPrimary = ColorPalette.swatch9,
        primaryContainer = ColorPalette.swatch7,
        onPrimaryContainer = Color.White,
        secondary = Color.White,
        onSecondary = ColorPalette.swatch9,
        secondaryContainer = Color.Black,
        onSecondaryContainer = ColorPalette.swatch2,
        tertiary = ColorPalette.swatch26,
        onTertiary = Color.White,
        tertiaryContainer = ColorPalette.swatch3,
        onTertiaryContainer = ColorPalette.swatch3,
        background = ColorPalette.swatch8,
        surface = Color.Black,
        surfaceVariant = ColorPalette.swatch22,
        onSurfaceVariant = ColorPalette.swatch22,
        surfaceTint = ColorPalette.swatch7
    )

    /**
     * Brand colours kept outside the Material ColorScheme. It is a plain var, not snapshot state,
     * so Compose does not observe assignments to it, and a new PrimaryColors reaches only code
     * that reads it afterwards.
     */
    var extendedColors = PrimaryColors(
        primaryYellow = ColorPalette.swatch11,
        primaryGreen = ColorPalette.swatch12,
        primaryBlue = ColorPalette.swatch13,
        primaryRed = ColorPalette.swatch14,
        primaryPale = ColorPalette.swatch15,
        primary = ColorPalette.swatch16,
        onPrimary = ColorPalette.swatch17,
        primaryContainer = ColorPalette.swatch18,
        secondaryContainer = ColorPalette.swatch19,
        onPrimaryContainer = ColorPalette.swatch9
    )

    /** The sports that the sport selectors offer: every sport but ALL. */
    fun sportOptions(): List<JalriliaSport> = JalriliaSport.entries.filter { it != JalriliaSport.ALL }

    /** The colours of the current theme ([LocalThemeColors]). */
    val colors: ThemeColors
        @Composable get() = LocalThemeColors.current

    /** The typography of the current theme ([LocalTypography]). */
    val typography: Typography
        @Composable get() = LocalTypography.current

    /**
     * Shortcut for the textColor of the ThemeColors currently provided; like colors, it can only
     * be read from a composable.
     */
    val textColor: Color
        @Composable get() = LocalThemeColors.current.textColor

    /** `AppTheme(darkTheme) { ... }`: [ProvideTheme] with the default colours for [darkTheme]. */
    @Composable
    operator fun invoke(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) =
        ProvideTheme(darkTheme, content = content)

    /**
     * Provides the [MaterialTheme] with typography and colors (light or dark).
     * @param darkTheme     Selects [lightColors] or [darkColors] when no [colors] are given.
     */
    @Composable
    fun ProvideTheme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        colors: ColorScheme = if (darkTheme) lightColors else darkColors,
        content: @Composable () -> Unit
    ) {
        // Size factor for every text style below. With the default ScreenDimensions it is 1f; at
        // 1.25f displayLarge becomes 57 × 1.25 = 71.25sp on a 75.24 × 1.25 = 94.05sp line. It is
        // read on each composition, so a different LocalDimensions provider above this call
        // resizes all styles together.
        val scale = LocalDimensions.current.metrics.scale

        // brand supplies the font family for nine of the eleven styles; outlined is used only by
        // labelSmall and bodyMedium.
        val brand = IconSets.secondaryIcons
        val outlined = IconSets.primaryIcons
        val bold = FontWeight.Bold
        val regular = FontWeight.Normal
        // Weights 500 and 800 are given by number; the 800 weight (emphasis) is used only by
        // titleMedium and labelMedium.
        val medium = FontWeight(500)
        val light = FontWeight.Light
        val emphasis = FontWeight(800)

        val displayLarge = TextStyle(
            lineHeight = (75.24f * scale).sp,
            fontSize = (57f * scale).sp,
            fontWeight = bold,
            fontStyle = FontStyle(1),
            fontFamily = brand,
        )
        val headlineLarge = TextStyle(
            lineHeight = (36f * scale).sp,
            fontSize = (32f * scale).sp,
            fontWeight = regular,
            fontStyle = FontStyle(1),
            fontFamily = brand,
        )
        val titleLarge = TextStyle(
            lineHeight = (26.4f * scale).sp,
            fontSize = (20f * scale).sp,
            fontWeight = regular,
            fontStyle = FontStyle(1),
            fontFamily = brand,
        )
        val titleMedium = TextStyle(
            lineHeight = (26.4f * scale).sp,
            fontSize = (16f * scale).sp,
            fontWeight = emphasis,
            fontStyle = FontStyle(1),
            fontFamily = brand,
        )
        // titleSmall and labelLarge set no lineHeight, unlike the other styles, so their line
        // height stays unspecified in the TextStyle.
        val titleSmall = TextStyle(
            fontSize = (24f * scale).sp,
            fontWeight = regular,
            fontFamily = brand,
        )
        val labelLarge = TextStyle(
            fontSize = (16f * scale).sp,
            fontWeight = regular,
            fontFamily = brand,
        )
        val labelMedium = TextStyle(
            lineHeight = (24f * scale).sp,
            fontSize = (20f * scale).sp,
            fontWeight = emphasis,
            fontFamily = brand
        )
        // The smallest style: at scale 1 it is 12sp text on a 16sp line, and it fills the
        // bodySmall slot below.
        val labelSmall = TextStyle(
            lineHeight = (16f * scale).sp,
            fontSize = (12f * scale).sp,
            fontWeight = light,
            fontFamily = outlined
        )
        val bodyMedium = TextStyle(
            lineHeight = (20f * scale).sp,
            fontSize = (14f * scale).sp,
            fontWeight = medium,
            fontFamily = outlined
        )
        val bodyLarge = TextStyle(
            lineHeight = (21.12f * scale).sp,
            fontSize = (16f * scale).sp,
            fontWeight = regular,
            fontStyle = FontStyle(1),
            fontFamily = brand,
        )
        val bodySmall = TextStyle(
            lineHeight = (18.48f * scale).sp,
            fontSize = (14f * scale).sp,
            fontWeight = regular,
            fontStyle = FontStyle(1),
            fontFamily = brand,
        )
        // The local names differ from the slots they fill. headlineLarge goes to displaySmall,
        // titleSmall at 24sp goes to titleLarge, labelMedium goes to titleMedium, and bodyLarge
        // goes to labelLarge. displayMedium, headlineLarge, bodyLarge and labelSmall are not
        // passed, so they keep Typography's built-in defaults, which scale does not multiply.
        MaterialTheme(
            colorScheme = colors,
            typography = Typography(
                displayLarge = displayLarge,
                displaySmall = headlineLarge,
                headlineMedium = titleLarge,
                headlineSmall = titleMedium,
                titleLarge = titleSmall,
                titleMedium = labelMedium,
                titleSmall = labelLarge,
                bodyMedium = bodyMedium,
                bodySmall = labelSmall,
                labelLarge = bodyLarge,
                labelMedium = bodySmall
            ),
        ) {
            // The screens read the same colours and typography through LocalThemeColors and
            // LocalTypography.
            CompositionLocalProvider(
                LocalThemeColors provides ThemeColors(colors),
                LocalTypography provides MaterialTheme.typography,
                content = content
            )
        }
    }
}
