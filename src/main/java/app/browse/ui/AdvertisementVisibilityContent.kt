/*
 * Produces animated-visibility content that shows an announcement card for the active campaign's
 * current item, padded 16 dp horizontally. Its click handler is remembered per navigator and opens
 * the advertisement content screen for the clicked event id.
 */
package app.browse.ui

import androidx.compose.runtime.State
import navigation.NavigationController
import app.state.ApplicationState
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import advertisement.AnnouncementCard

/**
 * Animated content showing the current advertisement item.
 */
internal fun AdvertisementVisibilityContent(navigator: NavigationController, adState: State<ApplicationState>): @Composable (AnimatedVisibilityScope.() -> Unit) {
    // adState is read on every composition, and both activeCampaign and its current item must be
    // non-null when this runs.
    val content: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        val modifier = Modifier.padding(horizontal = 16.dp)
        val campaign = adState.value.activeCampaign!!.currentItem()!!
        AnnouncementCard(
            modifier,
            campaign,
            true,
            remember(navigator) { createAdvertisementClickHandler(navigator) }
        )
    }
    return content
}
