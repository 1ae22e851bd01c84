/*
 * Draws one selectable row: caller-supplied content on the left and a round check indicator on the
 * right. The caller owns the checked state. A tap only reports the requested new value through
 * onCheckedChange, and the row changes only when the caller passes a new checked value. The same
 * checked value drives the click semantics, the content lambda and the indicator's look.
 */
package app.onboarding3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

@Composable
fun onboardingToggleItem(
  modifier: Modifier = Modifier,
  checked: Boolean = false,
  onCheckedChange: (Boolean) -> Unit = {},
  content: @Composable RowScope.(Boolean) -> Unit = {},
) {
  // toggleable comes first and the caller's modifier is chained after it. The whole container is
  // therefore the tap target, and the caller's modifiers are applied after the toggle behaviour.
  OnboardingToggleableItem(
    modifier = Modifier.toggleable(value = checked, onValueChange = { onCheckedChange(it) }).then(modifier),
    checked = checked,
  ) {
    Spacer(Modifier.width(16.dp))
    Row(
      modifier = Modifier.weight(1f).padding(vertical = 20.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      content(checked)
    }
    // When unchecked, the circle has a white fill and an outline-colour border. When checked, both
    // fill and border use the accent colour, and a white icon is drawn on top.
    val color = (if (checked) ColorPalette.accent else Color.White)
    Box(
      modifier = Modifier
        .background(color, CircleShape)
        .border(2.dp, if (checked) ColorPalette.accent else ColorPalette.outline, CircleShape)
        .size(24.dp),
      contentAlignment = Alignment.TopStart,
    ) {
      // The icon is only composed while checked, so an unchecked indicator is an empty circle.
      if (checked) {
        Icon(
          painter = painterResource(2131231305),
          contentDescription = "",
          modifier = Modifier.align(Alignment.Center),
          tint = Color.White,
        )
      }
    }
    Spacer(Modifier.width(16.dp))
  }
}
