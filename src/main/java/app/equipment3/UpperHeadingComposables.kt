/*
 * Exposes one shared RowScope lambda that renders UpperHeadingTextComposable, for passing as row
 * content.
 */
package app.equipment3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object UpperHeadingComposables {
    @JvmField
    val upperHeadingComposable: @Composable RowScope.() -> Unit = {
        UpperHeadingTextComposable()
    }
}
