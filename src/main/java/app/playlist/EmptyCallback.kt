/*
 * A shared no-argument callback that does nothing, the default onDeleteConfirm handler.
 */
package app.playlist

internal object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
