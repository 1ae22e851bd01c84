package app.showall.filter

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer

object ProgressItemContent : Function3<LazyGridItemScope, Composer, Int, Unit> {

    override fun invoke(p1: LazyGridItemScope, c: Composer, changed: Int) {
        // Skips only when unchanged and skipping is allowed; otherwise shows the loading
        // indicator.
        if (changed and 0x51 == 0x10 && c.skipping) {
            c.skipToGroupEnd()
            return
        }
        LoadingIndicator(null, c, 0, 0x1)
    }
}
