/*
 * A shared callback that does nothing when invoked.
 */
package feed.ui

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
