/*
 * A shared do-nothing no-argument action, the default click handler for PlaylistItemRow.
 */
package app.playlist

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
