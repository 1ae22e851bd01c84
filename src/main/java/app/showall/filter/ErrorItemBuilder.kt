/*
 * Adds one full-width error cell to a lazy grid whenever a failure is passed in, showing the view
 * model's placeholder content alongside the error.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.ui.ErrorState
import com.jalrilia.showall.ShowAllViewModel

class ErrorItemBuilder(
    private val span: LazyGridScope,
    private val id: Int,
    private val viewModel: ShowAllViewModel,
) : (Throwable) -> Unit {
    /**
     * Each call adds a new item, so calling it twice adds two error cells; the span is fixed at id
     * columns.
     */
    override fun invoke(error: Throwable) =
        span.item(
            span = {
                GridItemSpan(id)
            },
        ) {
            ErrorState(
                viewModel.placeholderContent,
                error = error,
            )
        }
}
