/*
 * Exposes one shared BoxScope lambda that renders TitleTextComposable, for passing as box content.
 */
package app.equipment3

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object TitleComposables {
    @JvmField
    val titleComposable: @Composable BoxScope.() -> Unit = {
        TitleTextComposable()
    }
}
