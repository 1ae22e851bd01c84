/*
 * Shows a list header with the total item count formatted into a string resource, with 16 dp of
 * padding on top.
 */
package app.showall.filter

import com.jalrilia.R
import app.ui.AuthorListItem
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.Descriptor
import app.ResourcePaginated

class TitleTextContent(
    private val label: ResourcePaginated<out Descriptor>,
) {
    /**
     * The count comes from label.totalItems; for example, a total of 12 is placed into the
     * videos_format string.
     */
    @Composable
    operator fun invoke(item: LazyGridItemScope) =
        AuthorListItem(
            androidx.compose.ui.res.stringResource(
                R.string.videos_format,
                label.totalItems,
            ),
            padding =
                PaddingValues(
                    top = 16.dp,
                ),
        )
}
