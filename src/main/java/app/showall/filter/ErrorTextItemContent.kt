package app.showall.filter

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.PaddedEmptyText

object ErrorTextItemContent : Function3<LazyGridItemScope, Composer, Int, Unit> {

    override fun invoke(p1: LazyGridItemScope, c: Composer, changed: Int) {
        if (changed and 0x51 == 0x10 && c.skipping) {
            c.skipToGroupEnd()
            return
        }
        // The results-count string is formatted with zero, so this item reads as an empty result.
        val txt = stringResource(app.R.string.results_count, arrayOf(0), c)
        // Only the top gets 16 dp of padding; the other sides stay at zero.
        PaddedEmptyText(txt, null, null, 0L, PaddingValues(top = 16.dp), null, null, false, c, 0x6000, 238)
    }
}
