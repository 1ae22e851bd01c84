/*
 * A shared action that ignores its index, the default onIndexChange handler.
 */
package app.playlist

internal object EmptyIndexAction : (Int) -> Unit {
    override fun invoke(index: Int) {
    }
}
