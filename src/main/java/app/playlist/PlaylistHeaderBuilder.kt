/*
 * Loading callback that adds one full-row item whose body is PlaylistItemLambdas.itemLambdaOne.
 */
package app.playlist

import androidx.compose.foundation.lazy.grid.LazyGridScope

class PlaylistHeaderBuilder(
    private val lazyGridScope: LazyGridScope

) : () -> Unit {

    override fun invoke() {
        lazyGridScope.item(
            span = ItemIdMapper,
            content = PlaylistItemLambdas.itemLambdaOne
        )
    }
}
