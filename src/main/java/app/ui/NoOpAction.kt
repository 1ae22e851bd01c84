/*
 * A () -> Unit callback whose invocation does nothing at all.
 */
package app.ui

object NoOpAction : () -> Unit {
    override fun invoke() { }
}
