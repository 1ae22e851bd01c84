/*
 * Wraps a string callback in a class of function type, and invoking it passes the value unchanged
 * to that callback.
 */
package app.ui.selection

internal class StringCallbackAdapter(private val onValue: (String) -> Unit) : (String) -> Unit {
    override operator fun invoke(it: String) {
        onValue(it)
    }
}
