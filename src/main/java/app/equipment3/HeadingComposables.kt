/*
 * Exposes one shared RowScope lambda that renders HeadingTextComposable, for passing as row
 * content.
 */
package app.equipment3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object HeadingComposables {
    @JvmField
    val headingComposable: @Composable RowScope.() -> Unit = {
        HeadingTextComposable()
    }
}
