/*
 * Composes a text label centred between two thin horizontal rules, forming a section separator.
 * The label, its colour and the rule colour can each be overridden. By default they come from a
 * string resource, the current theme's secondary text colour and a palette swatch.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors

@Composable
fun RenderStatusLabel(
    modifier: Modifier = Modifier,
    labelRes: Int = R.string.status_label,
    textColor: Color = LocalThemeColors.current.secondaryText,
    dividerColor: Color = ColorPalette.swatch1
) {
    // Padding comes before fillMaxWidth, so the content fills the available width minus the 8dp
    // inset on each side.
    Row(
        modifier = modifier
            .padding(horizontal = 8.dp, vertical = 16.dp)
            .fillMaxWidth()
            .wrapContentWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both dividers have weight 1f, so they split the leftover width equally: in a 300dp row
        // with 60dp of text and two 16dp spacers, each divider gets 104dp.
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            thickness = 1.dp,
            color = dividerColor
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = stringResource(labelRes),
            color = textColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.width(16.dp))
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            thickness = 1.dp,
            color = dividerColor
        )
    }
}
