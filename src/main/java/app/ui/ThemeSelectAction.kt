/*
 * Adapts a theme click callback to a function taking an Int. The Int is ignored, and the captured
 * theme is always passed.
 */
package app.ui

import app.filter.ui.LandscapeOption
import kotlin.jvm.internal.Lambda

internal class ThemeSelectAction(
    private val onClick: (LandscapeOption) -> Unit,
    private val theme: LandscapeOption,
) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        onClick(theme)
    }
}
