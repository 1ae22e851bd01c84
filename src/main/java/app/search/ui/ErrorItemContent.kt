/*
 * Renders an ErrorState for the stored config and error as one lazy-grid item. The item scope is
 * not used.
 */
package app.search.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.core.AppConfig
import app.ui.ErrorState

class ErrorItemContent(val config: AppConfig, val error: Throwable) {
    @Composable
    fun invoke(scope: LazyGridItemScope) {
        ErrorState(config, error)
    }
}
