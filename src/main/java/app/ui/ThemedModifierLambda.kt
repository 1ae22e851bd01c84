/*
 * Adapts a modifier transform that makes the given modifier scroll vertically, driven by the held
 * scrollState.
 */
package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll

class ThemedModifierLambda(
    @JvmField val scrollState: ScrollState
) : (androidx.compose.ui.Modifier) -> androidx.compose.ui.Modifier {
    override fun invoke(it: androidx.compose.ui.Modifier) = it.verticalScroll(scrollState)
}
