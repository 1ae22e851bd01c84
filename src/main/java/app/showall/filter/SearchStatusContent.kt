/*
 * Search header item showing results_count filled with the total item count, padded 16 dp
 * vertically.
 */
package app.showall.filter

import com.jalrilia.R
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.Descriptor
import app.ResourcePaginated
import ui.PaddedEmptyText

class SearchStatusContent(
    private val searchState: ResourcePaginated<out Descriptor>
) {

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        val padding = PaddingValues(vertical = 16.dp)
        // Uses totalItems, not the loaded size: 40 total with 20 loaded still shows 40.
        PaddedEmptyText(
            stringResource(R.string.results_count, searchState.totalItems),
            padding = padding
        )
    }
}
