/*
 * Holds a modifier, a stroke width and content, and passes all three unchanged to
 * ScaffoldComposable.BorderedBox when invoked in composition.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class BorderedBoxLambda(
    val modifier: Modifier,
    val strokeWidth: Float,
    val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() {
        ScaffoldComposable.BorderedBox(modifier, strokeWidth, content)
    }
}
