/*
 * Function object that maps a RankObject to its RankUIState through toUiState.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState

object RankObjectIdMapper : (RankObject) -> RankUIState {
    override fun invoke(rankObject: RankObject): RankUIState {
        return rankObject.toUiState()
    }
}
