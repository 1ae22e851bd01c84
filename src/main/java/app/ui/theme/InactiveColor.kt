package app.ui.theme

import androidx.compose.ui.graphics.Color

/** The colour of the bottom bar's unselected tabs, grey beside the theme's primary. */
val InactiveColor = Color(0xFF8A8A8A)
