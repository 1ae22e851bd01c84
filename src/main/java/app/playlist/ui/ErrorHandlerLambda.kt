/*
 * Adds one list item showing the error state for each Throwable it receives, so a failure appears
 * as an entry in the lazy list.
 */
package app.playlist.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.ErrorState
import com.jalrilia.showall.ShowAllViewModel

/**
 * Lambda object for error handler
 */
internal class ErrorHandlerLambda(
    private val listScope: LazyListScope,
    private val viewModel: ShowAllViewModel,
) : (Throwable) -> Unit {
    
    override fun invoke(e: Throwable) {
        listScope.item {
            app.ui.ErrorState(error = e)
        }
    }
}
