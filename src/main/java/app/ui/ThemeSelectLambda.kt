/*
 * Draws a large option button for the given theme, and routes its click through a new
 * ThemeSelectAction bound to onThemeSelect.
 */
package app.ui

import app.filter.ui.LandscapeOption
import kotlin.jvm.internal.Lambda

internal class ThemeSelectLambda(
    private val onThemeSelect: (LandscapeOption) -> Unit,
) : Lambda<Unit>(3), Function3<LandscapeOption, Y.l_2, Int, Unit> {
    override fun invoke(currentTheme: LandscapeOption, composer: Y.l_2, changed: Int) {
        // mark whether the theme changed since the last composition
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.J(currentTheme)) 4 else 2) else changed
        // Example: with changed 0 and composer.J returning false, dirty is 2. Since 2 and 0x5b is
        // 2, not 18, the button is drawn.
        if ((dirty and 0x5b) == 18 && composer.h()) {
            composer.E()
        } else {
            val onClick = ThemeSelectAction(onThemeSelect, currentTheme)
            largeNumberOptionButton(currentTheme.id, currentTheme.backgroundRes, currentTheme.titleRes, onClick, composer, 0)
        }
    }
}
