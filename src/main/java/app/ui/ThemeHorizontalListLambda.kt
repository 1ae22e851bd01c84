/*
 * Draws one item of a horizontal theme list. It looks up the LandscapeOption at the given index
 * and draws a large option button wired to onThemeClick.
 */
package app.ui

import app.filter.ui.LandscapeOption
import kotlin.jvm.internal.Lambda

internal class ThemeHorizontalListLambda(
    private val themes: List<LandscapeOption>,
    private val onThemeClick: (LandscapeOption) -> Unit,
) : Lambda<Unit>(4), Function4<Y3.H_2, Int, Y.l_2, Int, Unit> {
    override fun invoke(scope: Y3.H_2, index: Int, composer: Y.l_2, changed: Int) {
        // mark whether the index changed since the last composition
        val dirty = if ((changed and 0x70) == 0) changed or (if (composer.c(index)) 32 else 16) else changed
        // Example: with changed 0 and composer.c(index) true, dirty is 32. Since 32 and 0x2d1 is
        // 0, not 144, the button is built; index must lie within themes.
        if ((dirty and 0x2d1) == 144 && composer.h()) {
            composer.E()
        } else {
            val theme = themes[index]
            composer.v(1221265654)
            val action = BoundClickAction(onThemeClick, theme)
            largeNumberOptionButton(theme.id, theme.backgroundRes, theme.titleRes, action, composer, 0)
            composer.I()
        }
    }
}
