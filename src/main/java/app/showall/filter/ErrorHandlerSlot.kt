package app.showall.filter

import androidx.compose.foundation.lazy.LazyListScope
import com.jalrilia.showall.ShowAllViewModel

class ErrorHandlerSlot(
    private val scaffold: LazyListScope,
    private val viewModel: ShowAllViewModel
) : (Throwable) -> Unit {

    /**
     * Adds one item per reported error. Repeated calls add repeated items.
     */
    override fun invoke(error: Throwable) {
        scaffold.item { ErrorSnackbarContent(viewModel, error)(this) }
    }
}
