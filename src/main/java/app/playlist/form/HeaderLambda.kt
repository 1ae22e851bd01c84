/*
 * Adds one full-width grid item showing the components heading text to the scope.
 */
package app.playlist.form

import androidx.compose.foundation.lazy.grid.LazyGridScope

class HeaderLambda(val scope: LazyGridScope) : () -> Unit {
    override fun invoke() {
        scope.item(span = ItemIdLambda, content = TrainingComposables.headerContent)
    }
}
