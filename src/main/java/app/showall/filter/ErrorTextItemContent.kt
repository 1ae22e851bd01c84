/*
 * Grid item body that shows a results count of zero with 16 dp of top padding, whatever the
 * current search state holds.
 */
package app.showall.filter

import com.jalrilia.R
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.PaddedEmptyText

object ErrorTextItemContent {

    @Composable
    operator fun invoke(p1: LazyGridItemScope) {
        // The count argument is fixed at 0 rather than read from any data.
        val txt = stringResource(R.string.results_count, 0)
        PaddedEmptyText(txt, padding = PaddingValues(top = 16.dp))
    }
}
