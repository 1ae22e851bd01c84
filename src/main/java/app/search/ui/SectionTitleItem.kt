/*
 * Grid item content that draws a section heading as an AuthorListItem with zero padding. The text
 * comes from countLabel with a count of zero, so the heading shows the zero form for the given
 * type.
 */
package app.search.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.AuthorListItem
import com.jalrilia.ContentType

class SectionTitleItem(
    private val contentType: ContentType
): @Composable (LazyGridItemScope) -> Unit {

    @Composable
    override operator fun invoke(scope: LazyGridItemScope) {
        val title = countLabel(contentType, 0)

        AuthorListItem(
            title = title,
            padding = PaddingValues(0.dp)
        )
    }
}
