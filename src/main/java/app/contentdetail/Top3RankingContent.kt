package app.contentdetail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.RankingList
import app.ranking.ui.RankType
import app.ranking.ui.Top3State
import app.ui.RankingRow
import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState
import java.util.ArrayList

/**
 * Lays out the top 3 list and the user's own rank as two weighted rows. isHighlighted goes to
 * both.
 */
internal class Top3RankingContent(
    private val isHighlighted: Boolean,
) {

    /** Runs in the row of [RankingPanelContent], whose scope gives the two rows their weights. */
    @Composable
    operator fun invoke(rowScope: RowScope, top3: Top3State) {
        // First row: the top 3 list, taking two thirds of the width.
        val weighted: Modifier = with(rowScope) { Modifier.weight(2.0f, true) }
        Row(weighted) {
            val rankings: List<RankObject>? = top3.listTop3
            val rankStates: ArrayList<RankUIState>?
            if (rankings != null) {
                rankStates = ArrayList(rankings.size)
                for (rankObject in rankings) {
                    rankStates.add(rankObject.toUiState())
                }
            } else {
                rankStates = null
            }
            val rankType = RankType.DURATION
            // The rank type is fixed to DURATION, and every callback passed here does nothing.
            RankingList(highlighted = isHighlighted, rankings = rankStates, rankType = rankType, onAvatarClick = UserObjectNoOpConsumer, onScoreClick = IntNoOpConsumer)
        }
        // Second row: the user's own rank, taking the remaining third.
        val weighted2: Modifier = with(rowScope) { Modifier.weight(1.0f, true) }
        Row(weighted2) {
            val myRank = top3.myRank
            // A missing own rank becomes a null state, and RankingRow receives it as is.
            val rankUIState: RankUIState? = myRank?.toUiState()
            RankingRow(isHighlighted, rankUIState, onScoreClick = RankValueNoOpConsumer)
        }
    }
}
