/*
 * A callback taking no arguments whose invocation has no effect whatsoever.
 */
package app.ui

object NoOpActionG : () -> Unit {
    override fun invoke() { }
}
