/*
 * Wraps a Boolean lambda in a class, forwarding each invoke unchanged.
 */
package app.playlist.ui

class BooleanCallbackAdapter(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        callback(value)
    }
}
