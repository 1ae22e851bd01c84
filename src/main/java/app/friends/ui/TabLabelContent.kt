/*
 * Draws a pager tab's title text. The label resource comes from the selected flag, while colour
 * and weight come from comparing index with the pager's current page. The two can therefore
 * disagree if selected is not kept in step with the pager.
 */
package app.friends.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.theme.ColorPalette
import app.ui.theme.IconSets
import profile.FollowType

@Composable
fun TabLabelContent(
    selected: Boolean,
    labels: FollowType,
    index: Int,
    listState: PagerState,
) {
    val tabText = if (!selected) {
        labels.labelRes
    } else {
        labels.selectedLabelRes
    }
    val title = stringResource(tabText)

    val titleFontSize = 14.sp

    // The text uses the IconSets.primaryIcons family rather than a theme text font.
    val iconsFontFamily = IconSets.primaryIcons

    // The current page gets the theme's onSecondaryContainer colour, and every other page gets
    // ColorPalette.swatch5.
    val fontColor = if (index == listState.currentPage) MaterialTheme.colorScheme.onSecondaryContainer else ColorPalette.swatch5
    // The current page uses FontWeight.Normal. Other pages use weight 500.
    val fontWeight = if (index == listState.currentPage) FontWeight.Normal else FontWeight(500)
    val lineHeight = 20.sp
    Text(
        text = title,
        color = fontColor,
        fontSize = titleFontSize,
        fontStyle = FontStyle.Normal,
        fontWeight = fontWeight,
        fontFamily = iconsFontFamily,
        lineHeight = lineHeight
    )
}
