package app.effects

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

/** The outline a content card gets: a thin border along its rounded (8 dp) corners. */
fun Modifier.cardEffect(): Modifier = border(1.dp, ColorPalette.border, RoundedCornerShape(8.dp))
