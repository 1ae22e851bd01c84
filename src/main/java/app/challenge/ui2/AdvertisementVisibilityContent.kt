/*
 * Shows the active campaign's announcement card inside an animated-visibility block. The campaign
 * comes from shared application state, and card clicks, which pass an event id, go through
 * EventIdNavigator to the advertisement content screen.
 */
package app.challenge.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.state.ApplicationState
import advertisement.AnnouncementCard
import navigation.NavigationController

internal class AdvertisementVisibilityContent(
    private val navigator: NavigationController,
    private val adState: State<ApplicationState>,
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Reading adState.value during composition recomposes the card when state changes. Both !!
        // operators throw if there is no active campaign or it has no content section, so callers
        // must only show this when both are set.
        val campaign = adState.value.activeCampaign!!

        AnnouncementCard(
            modifier = Modifier.padding(horizontal = 16.dp),
            announcementAdvertisementItem = campaign.contentSection!!,
            highlighted = true,
            onClick = remember(navigator) { EventIdNavigator(navigator) },
        )
    }
}
