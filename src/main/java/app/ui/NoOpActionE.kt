/*
 * A () -> Unit object whose invoke body is empty, doing nothing.
 */
package app.ui

object NoOpActionE : () -> Unit {
    override fun invoke() { }
}
