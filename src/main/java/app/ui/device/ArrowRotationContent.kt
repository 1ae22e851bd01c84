/*
 * Draws a small right-arrow icon that points down or up depending on a shared Boolean state,
 * tinted from the theme colors.
 */
package app.ui.device

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import app.ui.theme.LocalThemeColors

@Composable
fun ArrowRotationContent(state: MutableState<Boolean>) {
  val drawable = Icons.AutoMirrored.Filled.KeyboardArrowRight
  val graphicsLayer = Modifier.size(16.dp)
  // Rotation is clockwise, so true turns the right arrow 90 degrees to point down and false turns
  // it 270 degrees to point up.
  val rotation = if (state.value) 90.0f else 270.0f
  Icon(
    imageVector = drawable,
    contentDescription = null,
    modifier = graphicsLayer.rotate(rotation),
    tint = LocalThemeColors.current.iconTint
  )
}
