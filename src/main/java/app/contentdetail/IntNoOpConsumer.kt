/*
 * Accepts a nullable Int and ignores it, passed as RankingList's score-click handler.
 */
package app.contentdetail

internal object IntNoOpConsumer : (Int?) -> Unit {
    override fun invoke(value: Int?) = Unit
}
