/*
 * Invoked with no arguments, it adds one grid item spanning count columns that shows a full-width
 * indeterminate linear progress bar.
 */
package app.notification.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.ui.Modifier

class AddHeaderSpacingAction(val lazyListScope: LazyGridScope, val count: Int) : () -> Unit {
    override fun invoke() {
        lazyListScope.item(span = HeaderSpacingItem(count)) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
    }
}
