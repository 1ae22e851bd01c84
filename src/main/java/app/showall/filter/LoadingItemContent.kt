package app.showall.filter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object LoadingItemContent : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(p1: LazyItemScope, c: Composer, changed: Int) {
        // Skips only when no parameter changed and the composer allows skipping.
        if (changed and 0x51 == 0x10 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            // The indicator is emitted inside the Box content, so the Box's alignment places it.
            Box(androidx.compose.foundation.layout.g_2.e(Modifier, 1.0f), k0.b_2.a_2.e, content = {
                LoadingIndicator(androidx.compose.foundation.layout.g_2.e(Modifier, 1.0f), c, 0x6, 0x0)
            })
        }
    }
}
