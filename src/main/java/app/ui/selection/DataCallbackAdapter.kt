/*
 * Wraps a callback that takes any value in a class of function type, and invoking it passes the
 * data unchanged to that callback.
 */
package app.ui.selection

internal class DataCallbackAdapter(private val onData: (Any) -> Unit) : (Any) -> Unit {
    override operator fun invoke(data: Any) {
        onData(data)
    }
}
