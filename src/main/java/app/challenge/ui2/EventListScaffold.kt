/*
 * Shows multiplayer events as a horizontal list of status cards. Tapping a card logs the click and
 * then opens the details screen for that event.
 */
package app.challenge.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import app.challenge.ui3.EventCard
import app.challenge.ui3.EventStatusView
import app.navigation.screens.MultiplayerDetailsScreen
import app.ui.HorizontalInfiniteListMobile
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import logging.AppLogger
import navigation.NavigationController

/**
 * The caller owns the list state, so the scroll position lasts beyond this object.
 */
internal class EventListScaffold(private val listState: LazyListState, private val navigator: NavigationController) {

    @Composable
    operator fun invoke(list: List<MultiplayerEventUiState>) {
        HorizontalInfiniteListMobile(
            itemList = list,
            state = listState
        ) { index: Int ->
            EventStatusView.EventCard(list[index]) { state: MultiplayerEventUiState ->
                AppLogger.setScreenName("ChallengeScreen")
                // The screen name is set before the event is logged, so the click is recorded
                // under ChallengeScreen.
                AppLogger.logEvent("OnVideoThumbnailClicked")
                // The route is built from the state the card passes back, not from list[index].
                navigator.navigateTo(MultiplayerDetailsScreen.createRoute(state.id))
            }
        }
    }
}
