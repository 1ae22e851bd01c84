/*
 * Renders one SceneryType as a toggleable onboarding option. Its icon and upper-cased title sit
 * side by side inside OnboardingToggleableItem, which supplies the checked frame. Both share one
 * tint chosen from the checked flag.
 */
package app.onboarding3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.SceneryType
import app.ui.theme.ColorPalette

@Composable
fun SceneryTypeItem(modifier: Modifier = Modifier, sceneryType: SceneryType, checked: Boolean) {
    // Checked items use the palette's selected content colour for both icon and text, and
    // unchecked ones fall back to plain white.
    val tint = if (checked) ColorPalette.selectedContentColor else Color.White

    app.onboarding3.OnboardingToggleableItem(
        modifier = modifier,
        checked = checked
    ) {
        // Top alignment keeps the icon level with the first line of the title if the text runs
        // onto several lines.
        Row(
            modifier = Modifier.padding(vertical = 25.dp, horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painterResource(sceneryType.iconRes),
                "",
                tint = tint
            )
            Spacer(modifier = Modifier.width(10.dp))
            // The title is upper-cased after the string resource is resolved, so the text shows in
            // capitals however it is stored.
            Text(
                text = stringResource(sceneryType.titleRes).uppercase(),
                color = tint,
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}
