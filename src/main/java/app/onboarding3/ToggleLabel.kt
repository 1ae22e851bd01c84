/*
 * Draws a selectable machine card sized by scaledSize to 160 by 108, with rounded 8dp corners. A
 * column centres an icon, a gap and an uppercased label. Background, border and icon tint all
 * depend on state.second. The parameters match ToggleSwitch's toggle slot when T is String, with
 * the modifier passed first.
 */
package app.onboarding3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.sensor.MachineType
import app.ui.theme.ColorPalette
import app.ui.theme.scaledSize

// Machine option card with icon and label
@Composable
fun ToggleLabelContent (
  modifier: Modifier = Modifier,
  state: Pair<String, Boolean>,
  machine: MachineType
) {
  // Components
  Column(
    modifier = modifier
      .size(
        width = scaledSize(160),
        height = scaledSize(108)
      )
      .clip(RoundedCornerShape(8.dp))
      .background(
        when (state.second) {
          // A selected card uses swatch21; otherwise it uses a fixed colour at 80% alpha. The clip
          // comes before the background, so the fill follows the rounded corners.
          true -> ColorPalette.swatch21
          else -> Color(0xFFF4F7F9).copy(alpha = 0.8f)
        }
      )
      .border(
        scaledSize(2),
        when (state.second) {
          // The border uses the same 8dp shape as the clip, so it traces the corners. The padding
          // comes after it, so content sits inside the border.
          true -> ColorPalette.borderSelected
          else -> ColorPalette.borderDefault
        },
        RoundedCornerShape(8.dp)
      )
      .padding(
        vertical = scaledSize(24)
      ),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // A selected icon is tinted swatch32 with SrcIn, which keeps the icon's shape but replaces its
    // colours. An unselected icon gets no filter and draws in its own colours.
    Image(
      painterResource(machine.iconRes),
      contentDescription = "",
      modifier = Modifier.size(scaledSize(36)),
      colorFilter = if (state.second) ColorFilter.tint(
        when (state.second) {
          true -> ColorPalette.swatch32
          else -> Color.Unspecified
        },
        blendMode = BlendMode.SrcIn
      ) else null
    )
    
    // A fixed scaled gap between the icon and the label in the column.
    Spacer(
      Modifier
        .size(
          scaledSize(8)
        )
    )
    // The label is taken from a string resource and uppercased. It spans 80% of the card width,
    // wraps to at most two lines, and gets its colour from the body1 style or the content colour
    // because it is Unspecified.
    Text(
      stringResource(machine.label).uppercase(),
      modifier = Modifier.fillMaxWidth(0.80f),
      color = Color.Unspecified,
      textAlign = TextAlign.Center,
      maxLines = 2,
      style = MaterialTheme.typography.body1
    )
  }
  
}
