/*
 * A composable row shows an optional remote logo next to two stacked texts: a fixed label from
 * string resources above the equipment name. The logo is drawn only when a URL is given. Both
 * texts change their start padding with it: 6.dp beside a logo and 2.dp without one. This keeps
 * the text spacing consistent whether or not an image is present.
 */
package app.sensor

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors
import app.ui.theme.LocalTypography
import image.RemoteImage

@Composable
fun EquipmentItem(
    equipmentName: String,
    equipmentLogoUrl: String? = null
) {
    // The row wraps its content and has 16.dp of padding at the start, end and bottom, with no top
    // padding.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .wrapContentSize()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
    ) {
        // A null URL skips the image entirely, so no 32.dp space is reserved and the texts start
        // at the row's padding.
        if (equipmentLogoUrl != null)
            // The logo is fixed at 32.dp square, with a 1.dp swatch21 border and 2.dp rounded
            // corners.
            RemoteImage(
                url = equipmentLogoUrl,
                contentDescription = stringResource(id = R.string.menu_equipment__show_icon),
                modifier = Modifier
                    .wrapContentSize()
                    .size(32.dp)
                    .border(1.dp, ColorPalette.swatch21, RoundedCornerShape(2.dp))
            )
        // fillMaxWidth lets the text column take whatever width the row has left after the logo.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The label uses the fixed palette colour swatch31 in bodyMedium. The name below uses
            // the theme's text colour in titleMedium, so only the name follows the current theme
            // colours.
            Text(
                text = stringResource(id = R.string.menu_equipment__current),
                modifier = Modifier
                    .padding(
                        start = if (equipmentLogoUrl != null) 6.dp else 2.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ),
                color = ColorPalette.swatch31,
                style = LocalTypography.current.bodyMedium
            )
            Text(
                text = equipmentName,
                modifier = Modifier
                    .padding(
                        start = if (equipmentLogoUrl != null) 6.dp else 2.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ),
                color = LocalThemeColors.current.text,
                style = LocalTypography.current.titleMedium
            )
        }
    }
}
