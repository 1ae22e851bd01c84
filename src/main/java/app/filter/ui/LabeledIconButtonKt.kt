/*
 * A pill-shaped outlined button for a filter, showing an optional icon, a label with a tick, and a
 * counter badge. A positive dirtyStateBadgeValue switches the border, container colours and tint
 * to the active look and draws the badge above the button's top end corner. The button and badge
 * share a Box aligned to the top end, so the badge sits over that corner, and the offset raises
 * it. Clicks go straight to onClick, and the button keeps no state of its own.
 */
package app.filter.ui

import com.jalrilia.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import modifiers.circleLayout
import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette

/**
 * The tick and label show only when selected is true. Active styling and the badge depend only
 * on dirtyStateBadgeValue > 0.
 */
@Composable
fun LabeledIconButton(iconRes: Int? = null, labelString: String, selected: Boolean = true, dirtyStateBadgeValue: Int = 0, onClick: () -> Unit) {
    // In the branch with no badge this colour fills the button and also tints its 0 dp border, so
    // no separate outline shows.
    val activeColor = MaterialTheme.colorScheme.secondaryContainer
    // Used only as content colour when there is no badge, and the icon, label and tick override it
    // with their own tint.
    val inactiveColor = MaterialTheme.colorScheme.secondary
    // The icon, labelString and tick share this tint, so they follow dirtyStateBadgeValue and not selected.
    val containerColor = if (dirtyStateBadgeValue > 0) ColorPalette.swatch8 else ColorPalette.swatch5
    // Both are set exactly once in the if/else below before the button reads them.
    var borderStroke: BorderStroke
    var outlinedButtonColors: ButtonColors

    if(dirtyStateBadgeValue > 0){
        // A 2 dp border in the theme's extended active colour, matching the badge background,
        // marks a filter with pending changes.
        borderStroke = BorderStroke(2.dp, AppTheme.extendedColors.activeBorder)
        outlinedButtonColors = ButtonDefaults.outlinedButtonColors(
            containerColor = AppTheme.extendedColors.activeBackground,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    } else {
        borderStroke = BorderStroke(0.dp, activeColor)
        outlinedButtonColors = ButtonDefaults.outlinedButtonColors(
            containerColor = activeColor,
            contentColor = inactiveColor,
        )
    }

    // The height is fixed at 36 dp while the width wraps its content, and TopEnd places the badge
    // at the button's top right.
    Box(
        modifier = Modifier.wrapContentSize().height(36.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        // The elevation drops from 6 dp to 0 while pressed, so the button appears to sink under
        // the finger.
        OutlinedButton(
            onClick = onClick,
            shape = RoundedCornerShape(20),
            colors = outlinedButtonColors,
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 6.dp,
                pressedElevation = 0.dp,
                disabledElevation = 0.dp,
            ),
            border = borderStroke,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Icon
                iconRes?.let {
                    // The icon keeps 8 dp of space before the label and is drawn with SrcIn, so
                    // only its shape keeps the tint.
                    Image(
                        painter = painterResource(it),
                        contentDescription = "$labelString button icon",
                        modifier = Modifier.padding(end = 8.dp),
                        colorFilter = ColorFilter.tint(containerColor, BlendMode.SrcIn)
                    )
                }
                // Conditionally render labelString and checkmark based on selected
                if (selected) {
                    // When selected is false, the button shows only the icon, or nothing when
                    // iconRes is null.
                    Text(
                        text = labelString,
                        color = containerColor,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The tick has a null content description, so accessibility services skip it
                    // and read only the label.
                    Image(
                        painter = painterResource(id = R.drawable.green_tick),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(containerColor, BlendMode.SrcIn)
                    )
                }
            }
        }
        // Counter badge over the top end corner of the button
        if (dirtyStateBadgeValue > 0) {
            // The offset raises the badge 12 dp above the top edge, and its ring in the background
            // colour sets it apart from the button's border.
            Text(
                text = dirtyStateBadgeValue.toString(),
                modifier = Modifier
                    .offset(0.dp, (-12).dp)
                    .background(AppTheme.extendedColors.activeBackground, CircleShape)
                    .border(BorderStroke(2.dp, MaterialTheme.colorScheme.background), CircleShape)
                    .circleLayout()
                    .padding(5.dp),
                color = ColorPalette.swatch8,
                textAlign = TextAlign.Center
            )
        }
    }
}
