package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier

/**
 * Makes the modified element scroll vertically with [scrollState].
 */
class ModifierTransform(private val scrollState: ScrollState) : (Modifier) -> Modifier {
    /**
     * Scroll position lives in scrollState, so passing the same state keeps the position across
     * recompositions.
     */
    override fun invoke(modifier: Modifier): Modifier {
        return modifier.verticalScroll(scrollState)
    }
}
