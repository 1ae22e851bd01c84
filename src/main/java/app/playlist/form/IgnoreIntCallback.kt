/*
 * Callback that takes an index, ignores it and does nothing.
 */
package app.playlist.form

internal object IgnoreIntCallback : (Int) -> Unit {
    override fun invoke(index: Int) {
        // ignore
    }
}
