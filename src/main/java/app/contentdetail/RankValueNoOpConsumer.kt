/*
 * Ignores the Int it receives, passed as RankingRow's score-click handler.
 */
package app.contentdetail

internal object RankValueNoOpConsumer : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
