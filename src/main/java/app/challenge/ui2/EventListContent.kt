package app.challenge.ui2

import androidx.compose.runtime.Composer
import app.ui.HorizontalInfiniteListMobile
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import navigation.NavigationController

/**
 * Renders the events as a horizontal list; item clicks go to RemoveFavoriteCoroutine built from
 * this same list.
 */
internal class EventListContent(private val navigator: NavigationController) : Function3<List<MultiplayerEventUiState>, Composer, Int, Unit> {

    override fun invoke(list: List<MultiplayerEventUiState>, composer: Composer, changed: Int) {
        HorizontalInfiniteListMobile(
            data = list,
            onItemClick = RemoveFavoriteCoroutine(navigator, list)
        )
    }
}
