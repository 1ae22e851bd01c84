package app.showall.filter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import widgets.EmptyMessage

object EmptyItemContent : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(p1: LazyItemScope, c: Composer, changed: Int) {
        if (changed and 0x51 == 0x10 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            // The indicator is emitted first, then the empty message below it, both inside one
            // item.
            LoadingIndicator(null, c, 0, 0x1)
            EmptyMessage(null, c, 0, 0x1)
        }
    }
}
