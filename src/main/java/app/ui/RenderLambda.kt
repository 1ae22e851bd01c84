/*
 * Stores every argument of one ScaffoldComposable.show call so that call can be replayed as a
 * (Composer, Int) function.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class RenderLambda(
    val modifier: Modifier,
    val content: Function2<Composer, Int, Unit>,
    val textStyle: D.S0_2,
    val colors: W.d7_2,
    val color: Color,
    val width: Float,
    val height:  Float,
    val changed: Int,
    val changedFlags: Int

) : Function2<Composer, Int, Unit> {

    /**
     * The incoming Int is ignored; the stored changed value gets its lowest bit set and passes
     * through updateChangedFlags.
     */
    override fun invoke(composer: Composer, defaultParam: Int) {
        ScaffoldComposable.show(
            width,
            height,
            updateChangedFlags(changed or 1),
            changedFlags,
            color,
            textStyle,
            colors,
            composer,
            modifier,
            content,
        )
    }
}
