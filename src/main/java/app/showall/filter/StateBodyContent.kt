package app.showall.filter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import ui.contentCard

class StateBodyContent(
    private val state: State<ShowAllState>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * Skips only when no parameter changed and the composer allows skipping; otherwise redraws.
     */
    override fun invoke(innerScope: LazyItemScope, c: Composer, changed: Int) {
        if (changed and 0x51 == 0x10 && c.skipping) {
            c.skipToGroupEnd()
        } else {
            // state.value is read while the card composes, so each recomposition shows the latest
            // content.
            Box(androidx.compose.foundation.layout.g_2.e(Modifier, 1.0f), k0.b_2.a_2.e, content = {
                contentCard(state.value.content, null, null, 0.0f, 0.0f, null, c, 0, 62)
            })
        }
    }
}
