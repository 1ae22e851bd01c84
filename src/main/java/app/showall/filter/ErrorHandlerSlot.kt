package app.showall.filter

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import com.jalrilia.showall.ShowAllViewModel

class ErrorHandlerSlot(
    private val scaffold: LazyListScope,
    private val viewModel: ShowAllViewModel
) : (Throwable) -> Unit {

    /**
     * Adds one item per reported error. Repeated calls add repeated items that share the same key.
     */
    override fun invoke(error: Throwable) {
        scaffold.item(
            content = composableLambdaInstance(679196957, true, ErrorSnackbarContent(viewModel, error))
        )
    }
}
