/*
 * Function object that converts a RankObject into a RankUIState by calling toUiState.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState

object RankObjectMapper : (RankObject) -> RankUIState {
    override fun invoke(rankObject: RankObject): RankUIState {
        return rankObject.toUiState()
    }
}
