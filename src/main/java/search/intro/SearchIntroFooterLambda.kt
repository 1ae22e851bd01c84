/*
 * Each call appends one lazy-list item that renders the shared dividerContent, which shows
 * OptionalLabel.
 */
package search.intro

import androidx.compose.foundation.lazy.LazyListScope

internal class SearchIntroFooterLambda(
    private val scope: LazyListScope,
) : () -> Unit {

    override fun invoke() {
        scope.item(content = SearchIntroComposables.dividerContent)
    }
}
