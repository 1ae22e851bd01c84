/*
 * Runs the callback only while the playlist list still has more pages, and records that outcome in
 * the shared boolean state.
 */
package app.contentdetails

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistListState
import com.jalrilia.hasMore

internal class ConditionalCallback(
    private val checker: PlaylistListState,
    private val state: MutableState<Boolean>,
    private val callback: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        if (checker.playlists.hasMore()) {
            // The flag is set before the callback runs, so the callback already sees true.
            state.value = true
            callback()
        } else {
            state.value = false
        }
    }
}
