package app.showall.filter

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.Descriptor
import app.ResourcePaginated
import ui.PaddedEmptyText

class SearchStatusContent(
    private val searchState: ResourcePaginated<out Descriptor>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(p1: LazyItemScope, c: Composer, changed: Int) {
        if (changed and 0x51 == 0x10 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            // Vertical padding puts 16 dp both above and below the text.
            val padding = PaddingValues(vertical = 16.dp)
            // Uses totalItems, the full count rather than the number loaded. For example, 50 total
            // with 20 loaded reads as 50.
            PaddedEmptyText(
                stringResource(app.R.string.results_count, arrayOf(searchState.totalItems), c),
                null, null, 0L, padding, null, null, false, c, 0x6000, 238
            )
        }
    }
}
