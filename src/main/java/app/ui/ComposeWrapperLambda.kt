/*
 * Holds the arguments of a LabelComposables.Label call so it can run later as a two-argument
 * function.
 */
package app.ui

import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

internal class ComposeWrapperLambda(
    private val modifier: Modifier,
    private val index: Int,
    private val changedFlags: Int,
    private val size: Int,
) : Lambda<Unit>(2), Function2<Y.l_2, Int, Unit> {
    override fun invoke(composer: Y.l_2, changed: Int) {
        // The incoming changed value is unused. The stored changedFlags, with its lowest bit set,
        // goes through Y.F0_2.a instead.
        LabelComposables.Label(index, Y.F0_2.a(changedFlags or 1), size, composer, modifier)
    }
}
