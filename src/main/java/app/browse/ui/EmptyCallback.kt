/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package app.browse.ui

internal object EmptyCallback : () -> Unit {
    override fun invoke() {
        return
    }
}
