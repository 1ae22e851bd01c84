/*
 * Calls onScore with the state's activity id as an Int, and does nothing when the state or the id
 * is null.
 */
package app.ui

import com.jalrilia.ranking.RankUIState

class RankScoreCallback(
    private val rankState: RankUIState?,
    private val onScore: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        rankState?.activityId?.let { onScore(it.toInt()) }
    }
}
