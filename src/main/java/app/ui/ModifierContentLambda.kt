/*
 * Holds a modifier and a weight, and invoking it composes a CardSurface with that modifier and
 * with the weight passed as its status.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class ModifierContentLambda(
    private val modifier: Modifier,
    private val weight: Float,
    private val changed: Int,
    private val changedFlags: Int,
) {
    @Suppress("NOTHING_TO_INLINE")
    @Composable
    inline operator fun invoke() {
        CardSurface(
            status = weight,
            modifier = modifier,
        )
    }
}
