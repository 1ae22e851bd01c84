/*
 * Builds a semantics block that sets a fixed description and a click action wrapping the given
 * callback.
 */
package app.compose

import semantics.SemanticsActions
import semantics.SemanticsScope

internal class SemanticsDescriptionLambda(
    private val description: String,
    private val onClick: () -> Unit,
) : (SemanticsScope) -> Unit {
    override fun invoke(properties: SemanticsScope) {
        SemanticsActions.setDescription(properties, description)
        SemanticsActions.setOnClick(properties, LoadBrandsSuspendLambda(onClick))
    }
}
