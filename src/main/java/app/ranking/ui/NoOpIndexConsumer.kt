/*
 * Accepts an index and does nothing; NO_OP is one shared instance.
 */
package app.ranking.ui

internal class NoOpIndexConsumer : (Int) -> Unit {
    override fun invoke(p1: Int) {}
    companion object {
        val NO_OP = NoOpIndexConsumer()
    }
}
