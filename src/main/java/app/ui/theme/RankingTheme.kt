package app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Text colour of a highlighted ranking row, which sits on a black card. */
val highlightContentColor: Color = ColorPalette.swatch1

/** Fixed sizes of the ranking header. */
object Dimensions {
    /** Size of the logo in front of a rank value. */
    val logoSize = 24.dp
}
