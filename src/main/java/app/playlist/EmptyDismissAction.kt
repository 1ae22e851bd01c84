/*
 * A shared no-argument action that does nothing, the default onDismiss handler.
 */
package app.playlist

internal object EmptyDismissAction : () -> Unit {
    override fun invoke() {
    }
}
