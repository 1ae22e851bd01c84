/*
 * Shows one badge as a sheet with rounded top corners whose height is capped by rememberMaxHeight:
 * 97 percent of the screen height in portrait and no cap in landscape. A back button at the top
 * calls the navigator. Below it, a scrollable column shows the badge icon, name, category, a
 * progress bar and either the reached date or a pending message. A coloured panel at the bottom
 * holds the description and takes the height that is left. Everywhere on the screen, a badge
 * counts as reached when its unlockedDate is non-null.
 */
package app.badge.details

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.ui.TextContent
import androidx.compose.material3.LinearProgressIndicator
import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette
import app.challenge.ui3.formatDateTime
import com.jalrilia.badge.BadgeObject
import navigation.NavigationController
import java.util.Date
import logging.Logger

/**
 * Takes all of its content from the badge argument; the only remembered values are the height cap
 * and the scroll position.
 */
@Composable
fun ShowBadgeDetails(badge: BadgeObject, navigator: NavigationController) {
    val maxHeight by rememberMaxHeight()

    Logger.tag("BadgeDetailsScreen")
    Logger.log("The badge is $badge")
    // heightIn takes the capped value as dp; for example, a portrait screen 800dp tall gives 800 ×
    // 0.97 = 776dp, while landscape passes Int.MAX_VALUE.
    Column(modifier = Modifier
        .background(
            AppTheme.colors.background, RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp,
            )
        )
        .fillMaxWidth()
        .heightIn(max = maxHeight.dp)
        .padding(
            bottom = 16.dp,
        )) {

        // The back button sits outside the scrolling column, so it stays at the top when the badge
        // content scrolls.
        IconButton(
            onClick = { navigator.navigateBack() },
            modifier = Modifier.padding(top = 16.dp)
        ) {
            Icon(Icons.Default.ArrowBack, null)
        }
        // Only this middle column scrolls, so the back button and the description panel keep their
        // places when the content is taller than the space.
        Column(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(100.dp))
            // The primary colour becomes the circle fill behind a reached badge; for an unreached
            // badge the icon ignores it and draws a dashed outline instead.
            BadgeIcon.Show(
                badge,
                AppTheme.colors.primary,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(200.dp)
            )

            // The name is held to a single line with the default overflow, so a long name is
            // clipped at the edge rather than wrapped.
            Text(
                text = badge.name,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTheme.typography.bodyLarge
            )

            Text(
                text = badge.category,
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.bodySmall
            )

            Column(
                modifier = Modifier
                    .border(2.dp, ColorPalette.Border, RoundedCornerShape(6.dp))
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // A reached badge without a percentage counts as complete
                val percent = if (badge.unlockedDate != null) {
                    badge.unlockedPercent?.toFloat() ?: 100f
                } else {
                    // An unreached badge without a percentage shows an empty bar.
                    badge.unlockedPercent?.toFloat() ?: 0f
                }
                // The indicator expects a fraction from 0 to 1, so the percentage is divided by
                // 100; for example, 45 becomes 0.45, and the reached default of 100 fills the bar.
                LinearProgressIndicator(
                    progress = percent / 100,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp),
                    color = ColorPalette.Progress,
                    trackColor = ColorPalette.ProgressTrack
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            if (badge.unlockedDate != null) {
                // Date takes milliseconds, so unlockedDate is read as seconds and multiplied by
                // 1000; for example, 1,700 becomes 1,700,000 milliseconds before formatting as
                // day/month/year.
                val date = formatDateTime("dd/MM/yyyy", Date(1000 * badge.unlockedDate!!))
                // The localized label and the formatted date are joined with a single space, and
                // wrapContentWidth lets the icon and the text sit centred together as one unit.
                TextContent(
                    text = stringResource(R.string.date_reached) + " $date",
                    style = AppTheme.typography.bodySmall,
                    leadingIconResId = R.drawable.achievements_fill,
                    iconColor = ColorPalette.Accent,
                    iconSize = 24f,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .wrapContentWidth()
                )
            } else {
                Text(
                    text = stringResource(R.string.date_reached_pending),
                    modifier = Modifier.fillMaxWidth(),
                    color = ColorPalette.Pending,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.bodySmall
                )
            }
        }
        // weight(1f) gives this panel whatever height the outer column has left after the back
        // button and the scrolling content, within the cap set by heightIn.
        Column(
            modifier = Modifier
                .background(AppTheme.colors.primary)
                .fillMaxWidth()
                .padding(start = 16.dp, top = 32.dp, end = 16.dp)
                .weight(1f)
        ) {
            // The icon and the description are centred as a group, with 8dp between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.achievements_fill),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = AppTheme.colors.onSurface
                )
                Text(
                    text = badge.description,
                    color = ColorPalette.DescriptionText,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * remember is keyed on the current Configuration, so a rotation or other configuration change
 * builds a new derived state from ScreenHeightLambda. The lambda reads no Compose state, so the
 * value stays fixed while the configuration stays the same.
 */
@Composable
fun rememberMaxHeight(): State<Int> {
    val configuration = LocalConfiguration.current
    return remember(configuration) {
        derivedStateOf(ScreenHeightLambda(configuration))
    }
}
