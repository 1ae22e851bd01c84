/*
 * Each time it is invoked as a function, it adds one full-width Spacer item to the LazyListScope
 * it wraps.
 */
package app.showall.filter

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

class SpacerItemBlock(private val scope: LazyListScope) : () -> Unit {
    override operator fun invoke() {
        scope.item {
            Spacer(modifier = Modifier.fillMaxWidth())
        }
    }
}
