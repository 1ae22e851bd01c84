/*
 * A no-argument callback that returns immediately without any effect.
 */
package app.ui

object NoOpActionB : () -> Unit {
    override fun invoke() { }
}
