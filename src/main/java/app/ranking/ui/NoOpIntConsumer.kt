/*
 * Int consumer that ignores its argument, exposed as one shared instance.
 */
package app.ranking.ui

internal class NoOpIntConsumer : (Int) -> Unit {
    override fun invoke(p1: Int) {}
    companion object {
        val NO_OP = NoOpIntConsumer()
    }
}
