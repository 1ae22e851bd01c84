/*
 * Acts as a no-argument callback that navigates to the scenic rank screen. It passes the held
 * RankUIState, the content id from filterState and the rank type from rankTypeState.
 */
package app.challenge.ui2

import androidx.compose.runtime.State
import app.navigation.screens.RankScreen
import app.ranking.ui.RankType
import navigation.NavigationController
import com.jalrilia.ContentType
import com.jalrilia.ranking.RankUIState
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableIntState

class RankingShareAction(
    private val filterState: MutableIntState,
    private val rankTypeState: State<RankType>,
    private val navigator: NavigationController,
    private val countryRankingState: Ref.ObjectRef<RankUIState?>
): () -> Unit {
    override fun invoke() {
        val scenicTraining = ContentType.SCENIC
        // The arguments are passed by position: rank state, onlyMySession false, content id,
        // content type, then rank type. Unlike the country-only share in the ranking section, the
        // rank type is read from state each time this is called.
        this.navigator.navigateTo(
            RankScreen.buildRoute(
                this.countryRankingState.element,
                false,
                this.filterState.intValue,
                scenicTraining,
                this.rankTypeState.value
            )
        )
    }
}
