package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/** The scheme the buttons take their colours from. */
val AppColorScheme: ColorScheme
    get() = AppTheme.darkColors

/** The scheme of accented controls: its tertiary is the accent blue. */
val AccentColorScheme: ColorScheme
    get() = AppTheme.darkColors

/** The app's text font (the brand family of [AppTheme]). */
val AppFontFamily: FontFamily
    get() = IconSets.secondaryIcons

/** A selected button fills with [color]; an unselected one is a plain dark surface. */
fun ColorScheme.buttonContainerColor(selected: Boolean, color: Color): Color =
    if (selected) color else ColorPalette.swatch8

/** Text of a selected button in [color]; of an unselected one, light grey. */
fun ColorScheme.buttonContentColor(selected: Boolean, color: Color): Color =
    if (selected) color else ColorPalette.swatch2

/** Icon and label tint, which follow the content colour. */
fun ColorScheme.buttonIconColor(selected: Boolean, color: Color): Color =
    buttonContentColor(selected, color)
