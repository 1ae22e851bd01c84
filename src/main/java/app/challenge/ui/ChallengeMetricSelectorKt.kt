/*
 * Draws a card with a title and a row of four tappable metric options, each of which reports a
 * ChallengeItemUi through the caller's onClicked. MetricOption is the shared tile: a fixed-width
 * clickable column with a round icon badge over a centred label, whose colours default to theme
 * values. MetricSelector overrides those defaults only for the last tile.
 */
package app.challenge.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors
import app.ui.theme.LocalTypography

/**
 * Holds no selection state and leaves every reaction to a tap to onClicked.
 */
@Composable
internal fun MetricSelector(onClicked: (ChallengeItemUi) -> Unit) {
    Column(
        modifier = Modifier
            .background(
                color = LocalThemeColors.current.cardBackground,
                shape = RoundedCornerShape(8.0.dp)
            )
            .padding(horizontal = 24.0.dp, vertical = 16.0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.metric_selector_title), color = ColorPalette.swatch5, style = LocalTypography.current.titleMedium)
        // Tiles are spaced 16 dp apart and centred as a group, so the four 68 dp tiles take 4 × 68
        // + 3 × 16 = 320 dp of row width.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 16.0.dp, end = 0.0.dp),
            horizontalArrangement = Arrangement.spacedBy(16.0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            MetricOption(iconRes = R.drawable.ic_metric_distance_filled, label = stringResource(R.string.metric_distance), onClick = { onClicked(ChallengeItemUi.DISTANCE) })
            MetricOption(iconRes = R.drawable.ic_duration, label = stringResource(R.string.metric_duration), onClick = { onClicked(ChallengeItemUi.DURATION) })
            MetricOption(iconRes = R.drawable.ic_metric_calories_filled, label = stringResource(R.string.metric_calories), onClick = { onClicked(ChallengeItemUi.KCAL) })
            // This tile uses the highlighted style, with a swatch24 badge and label and a white
            // icon, and like the first tile it reports DISTANCE.
            MetricOption(iconRes = R.drawable.ic_selected, label = stringResource(R.string.metric_selected), labelColor = ColorPalette.swatch24, iconTint = Color.White, backgroundColor = ColorPalette.swatch24, onClick = { onClicked(ChallengeItemUi.DISTANCE) })
        }
    }
}

/**
 * The default backgroundColor reads LocalThemeColors.current, so it resolves from the theme
 * wherever the tile is composed.
 */
@Composable
fun MetricOption(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    label: String,
    labelColor: Color = ColorPalette.swatch3,
    iconTint: Color = Color.Black,
    backgroundColor: Color = LocalThemeColors.current.iconBackground,
    onClick: () -> Unit = {}
) {
    // The whole 68 dp column, icon and label together, is the click target. The caller's modifier
    // is applied before the fixed width and the clickable.
    Column(
        modifier = modifier
            .width(68.0.dp)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(8.0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 64 dp corner radius is more than half of 48 dp, so the badge draws as a circle. The
        // padding is added after the background, so it insets only the content.
        Box(
            modifier = Modifier
                .size(48.0.dp)
                .background(color = backgroundColor, shape = RoundedCornerShape(64.0.dp))
                .padding(4.0.dp)
        ) {
            // With a null contentDescription the icon is decorative, and the label below carries
            // the meaning for accessibility services.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center).size(24.0.dp),
                tint = iconTint
            )
        }
        Text(text = label, color = labelColor, textAlign = TextAlign.Center, style = LocalTypography.current.labelMedium)
    }
}
