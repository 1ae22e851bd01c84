/*
 * Supplies one shared theme callback that accepts a LandscapeOption and does nothing.
 */
package app.ui

import app.filter.ui.LandscapeOption
import kotlin.jvm.internal.Lambda

internal class ThemeNoOpAction : Lambda<Unit>(1), Function1<LandscapeOption, Unit> {
    override fun invoke(it: LandscapeOption) = Unit

    companion object {
        val instance = ThemeNoOpAction()
    }
}
