/*
 * Holds every argument of a ContentLayout.Content call so the composition can invoke it again
 * later with the same values.
 */
package app.ui

import D.S0_2
import W.d7_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Recomposes [ContentLayout.Content] with the arguments of its previous composition.
 */
class CardContentLambda(
    val width: Float,
    val height: Float,
    val changed: Int,
    val changedFlags: Int,
    val color: Long,
    val textStyle: S0_2,
    val shape: d7_2,
    val modifier: Modifier,
    val content: Function2<Composer, Int, Unit>
) : (Composer, Int) -> Unit {
    override fun invoke(
        borderColor: Composer,
        infinite: Int
    ) {
        // The stored changed value gets bit 1 set before going through updateChangedFlags. The
        // Composer received as borderColor is forwarded, and the Int infinite is not used.
        ContentLayout.Content(
            width,
            height,
            updateChangedFlags(changed or 1),
            changedFlags,
            color,
            textStyle,
            shape,
            borderColor,
            modifier,
            content
        )
    }
}
