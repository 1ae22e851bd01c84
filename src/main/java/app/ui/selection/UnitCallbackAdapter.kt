/*
 * Wraps a no-argument callback in a class of function type, and invoking it simply runs that
 * callback.
 */
package app.ui.selection

internal class UnitCallbackAdapter(private val onClick: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        onClick()
    }
}
