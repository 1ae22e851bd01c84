package app.showall.filter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.jalrilia.showall.ShowAllViewModel
import app.ui.ErrorState

/**
 * Holds a single error per instance. It is shown through ErrorState with the view model's show-all
 * state.
 */
class ErrorSnackbarContent(
    private val viewModel: ShowAllViewModel,
    private val error: Throwable
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(p1: LazyItemScope, c: Composer, changed: Int) {
        if (changed and 0x51 == 0x10 && c.skipping) {
            c.skipToGroupEnd()
            return
        }
        ErrorState(viewModel.showAllState, error, null, c, 0x40, 0x4)
    }
}
