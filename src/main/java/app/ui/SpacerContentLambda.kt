package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class SpacerContentLambda(
    private val modifier: Modifier,
    private val color: Color,
    private val size: Float,
    private val changedBits: Int,
    private val changedBits2: Int
) : @Composable () -> Unit {
    /**
     * Calls SwitchSpacer again with the captured arguments; the two flag words are not read.
     */
    @Composable
    override fun invoke() {
        SwitchSpacer(
            modifier,
            color,
            size,
        )
    }
}
