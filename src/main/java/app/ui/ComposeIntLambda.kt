/*
 * Keeps the changed flags captured at first composition.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Restart lambda that recomposes [drawRankPlaceholder]. */
class ComposeIntLambda(
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // OR-ing in 1 sets the force bit, so the rerun is not skipped.
        drawRankPlaceholder(updateChangedFlags(changed or 1), composer)
    }
}
