/*
 * Draws one lazy list item: an author row whose text, taken from a string resource by its numeric
 * id, is shown in white.
 */
package app.contentdetail

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import app.ui.AuthorListItem

object ItemContentLambda {
    /**
     * @param item - Receiver scope of the list item.
     */
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        // ContentDetailSingletons wraps this call as the shared itemContent lambda.
        AuthorListItem(stringResource(2132019548), color = Color.White)
    }
}
