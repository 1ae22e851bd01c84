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
import Y.l0_2

class RankingSectionContent(
    private val filterState: l0_2,
    private val eventState: State<EventUIState?>,
    private val selectedCountryId: State<Pair<Int, RankingCountry>>,
    private val navigator: NavigationController,
    private val countryRankingState: Ref.ObjectRef<RankUIState>
) {
    @Composable
    public operator fun invoke(
        value: List<RankingCountry>
    ) {
        // The ranking is only shown for active or completed events
        val eventStatus = this.eventState.value?.state
        if (eventStatus == EventState.ACTIVE) {
        } else if (eventStatus != EventState.COMPLETED) {
            return
        }
        CountryRankingList(
            countryRankings = value,
            selectedCountryId = selectedCountryId.value,
            onShareClick = {
                val scenicTraining = ContentType.SCENIC
                navigator.navigateTo(
                    RankScreen.buildRoute(
                        countryId = countryRankingState.element,
                        showSearch = false,
                        userId = filterState.M(),
                        scenicTraining = scenicTraining,
                        type = RankType.COUNTRY
                    )
                )
            }
        )
    }
}
