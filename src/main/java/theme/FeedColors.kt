package theme

import androidx.compose.ui.graphics.Color

/** The card furthest back in a stack of feed cards. */
val StackBackColor = Color(0xFF3A3F4B)

/** The middle card in a stack of feed cards. */
val StackMiddleColor = Color(0xFF525968)

/** Secondary text and icons on feed cards. */
val SubtleColor = Color(0xFF9AA0AC)
