/*
 * Footer span function: whatever the grid scope reports, it answers with a fixed GridItemSpan of
 * spacing cells.
 */
package app.notification.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class FooterSpacingItem(val spacing: Int) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(spacing)
    }
}
