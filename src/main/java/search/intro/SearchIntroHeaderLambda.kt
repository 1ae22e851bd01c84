/*
 * Each call appends one lazy-list item that renders the shared emptyContent label.
 */
package search.intro

import androidx.compose.foundation.lazy.LazyListScope

internal class SearchIntroHeaderLambda(
    private val scope: LazyListScope,
) : () -> Unit {

    override fun invoke() {
        scope.item(content = SearchIntroComposables.emptyContent)
    }
}
