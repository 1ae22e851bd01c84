package app.showall.filter

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import ui.PlaceholderCard

object PlaceholderItemContent : Function3<LazyGridItemScope, Composer, Int, Unit> {

    override fun invoke(p1: LazyGridItemScope, c: Composer, changed: Int) {
        // Skips only when no parameter changed and the composer allows it; otherwise draws the
        // placeholder.
        if (changed and 0x51 == 0x10 && c.skipping) {
            c.skipToGroupEnd()
            return
        }
        PlaceholderCard(null, c, 0, 0x1)
    }
}
