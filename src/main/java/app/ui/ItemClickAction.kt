/*
 * Adapts a CountryOption click callback to a function taking an Int. The Int is ignored, and the
 * captured item is always passed.
 */
package app.ui

import app.filter.ui.CountryOption
import kotlin.jvm.internal.Lambda

internal class ItemClickAction(
    private val onClick: (CountryOption) -> Unit,
    private val item: CountryOption,
) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        onClick(item)
    }
}
