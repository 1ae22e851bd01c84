/*
 * Draws a full-width header bar with a leading icon button, a one-line title and a trailing
 * notification button. The two buttons send navigation events to the given controller. Next to the
 * notification icon it draws what successNotEmptyView produces for the current count state, so the
 * header recomposes whenever that count changes.
 */
package feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import app.ui.theme.LocalThemeColors
import app.ui.theme.LocalTypography
import androidx.compose.material3.Text
import com.jalrilia.UiState
import com.jalrilia.successNotEmptyView
import navigation.NavigationController
import app.navigation.screens.NoOpEvent
import app.navigation.screens.NotificationScreenDestination

@Composable
fun SettingsCardContent(
    navController: NavigationController,
    countState: State<UiState<Int>>
) {
    val colors = LocalThemeColors.current
    // SpaceBetween puts the two buttons at the edges with the title between them; the 40dp top
    // padding makes the bar taller above the content than below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.secondaryContainer, RectangleShape)
            .padding(start = 8.dp, top = 40.dp, end = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Leading button; a tap sends NoOpEvent to the controller.
        IconButton(
            onClick = { navController.navigateTo(NoOpEvent) },
            content = iconContent
        )
        // Kept to one line: without wrapping, a long title ends in an ellipsis instead of pushing
        // the buttons off the bar.
        Text(
            text = stringResource(0x7f1408f7),
            color = colors.scheme.onPrimaryContainer,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = LocalTypography.current.titleMedium
        )
        // Trailing button; a tap opens the notification screen.
        IconButton(
            onClick = { navController.navigateTo(NotificationScreenDestination) },
            content =  {
                Box(contentAlignment = Alignment.Center) {
                    // The tint comes from the theme's onSecondaryContainer color, so the icon
                    // contrasts with the bar's secondaryContainer background.
                    Icon(
                        painter = painterResource(0x7f0804af),
                        contentDescription = stringResource(0x7f14051e),
                        tint = colors.onSecondaryContainer
                    )
                    // Reading countState.value during composition subscribes this button to the
                    // count, so each new UiState recomposes it; what is drawn for a given state is
                    // left to successNotEmptyView with spacerContent.
                    countState.value.successNotEmptyView(spacerContent)
                }
            }
        )
    }
}
