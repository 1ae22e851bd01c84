/*
 * Adds one full-width grid item showing the loading placeholder to the scope.
 */
package app.playlist.form

import androidx.compose.foundation.lazy.grid.LazyGridScope

class FooterLambda(val scope: LazyGridScope) : () -> Unit {
    override fun invoke() {
        scope.item(span = ItemTypeLambda, content = TrainingComposables.footerContent)
    }
}
