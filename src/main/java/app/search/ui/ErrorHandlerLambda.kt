/*
 * Each call adds exactly one item to the captured lazy grid scope, built by ErrorItemContent from
 * the stored AppConfig and the given error.
 */
package app.search.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.core.AppConfig
import app.search.ui.ErrorItemContent
import kotlin.Unit

class ErrorHandlerLambda(
    private val scope: LazyGridScope,
    private val onError: AppConfig,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        scope.item(span = GridItemIdMapper) {
            ErrorItemContent(onError, error).invoke(this)
        }
    }
}
