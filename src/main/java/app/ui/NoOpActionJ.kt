/*
 * A () -> Unit singleton that performs no work when it is invoked.
 */
package app.ui

object NoOpActionJ : () -> Unit {
    override fun invoke() { }
}
