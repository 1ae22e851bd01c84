/*
 * Function object that maps a RankChallenge to a RankUIState through toRankUiState, matching
 * RankPaginatedFetcher's mapper type.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankUIState
import app.eventdata.RankChallenge

object ItemValueGetter : (RankChallenge) -> RankUIState {
    override fun invoke(rankChallenge: RankChallenge): RankUIState {
        return rankChallenge.toRankUiState()
    }
}
