/*
 * Error callback for the grid: each throwable adds one item spanning the full row, which renders
 * ErrorContent with the view model.
 */
package app.playlist

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.jalrilia.playlist.PlaylistViewModel

class ErrorItemBuilder(

    private val lazyGridScope: LazyGridScope,
    private val viewModel: PlaylistViewModel

) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        lazyGridScope.item(span = SecondItemIdMapper) {
            ErrorContent(
                viewModel,
                e
            )(this)
        }
    }
}
