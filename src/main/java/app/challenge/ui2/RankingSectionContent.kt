/*
 * Draws a country ranking list for the current event. Its share button navigates to the rank
 * screen with the country rank type, the content id taken from filterState, and the held
 * RankUIState.
 */
package app.challenge.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.navigation.screens.RankScreen
import app.ranking.ui.RankType
import navigation.NavigationController
import com.jalrilia.ContentType
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.challenge.EventUIState
import com.jalrilia.ranking.RankUIState
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableIntState

class RankingSectionContent(
    private val filterState: MutableIntState,
    private val eventState: State<EventUIState?>,
    private val selectedCountryId: State<Pair<Int?, RankingCountry?>>,
    private val navigator: NavigationController,
    private val countryRankingState: Ref.ObjectRef<RankUIState?>
) {
    @Composable
    public operator fun invoke(
        value: List<RankingCountry>
    ) {
        // The ranking is only shown for active or completed events
        val eventStatus = this.eventState.value?.state
        // The ACTIVE branch is left empty so that it falls through to drawing. When there is no
        // event, eventStatus is null, so it fails both tests and the function returns without
        // drawing anything.
        if (eventStatus == EventState.ACTIVE) {
        } else if (eventStatus != EventState.COMPLETED) {
            return
        }
        // countryRankingState is a plain Ref.ObjectRef and not Compose state. Changing it does not
        // cause a recomposition, but the share lambda reads .element when it is clicked, so it
        // gets the value at that moment.
        CountryRankingList(
            countryRankings = value,
            selectedCountryId = selectedCountryId.value,
            onShareClick = {
                val scenicTraining = ContentType.SCENIC
                navigator.navigateTo(
                    RankScreen.buildRoute(
                        rankUiState = countryRankingState.element,
                        onlyMySession = false,
                        contentId = filterState.intValue,
                        contentType = scenicTraining,
                        rankType = RankType.COUNTRY
                    )
                )
            }
        )
    }
}
