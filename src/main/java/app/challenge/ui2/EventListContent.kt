package app.challenge.ui2

import androidx.compose.runtime.Composable
import app.ui.HorizontalInfiniteListMobile
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import navigation.NavigationController

/**
 * Renders the events as a horizontal list; item clicks go to RemoveFavoriteCoroutine built from
 * this same list.
 */
internal class EventListContent(private val navigator: NavigationController) {

    @Composable
    operator fun invoke(list: List<MultiplayerEventUiState>) {
        HorizontalInfiniteListMobile(
            data = list,
            onItemClick = RemoveFavoriteCoroutine(navigator, list)
        )
    }
}
