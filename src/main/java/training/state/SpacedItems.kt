/*
 * Defines a list-scope lambda that adds a single item stacking three Placeholder composables, each
 * followed by a 16 dp gap.
 */
package training.state

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.Placeholder

// Placeholder rows shown while the suspended sessions are loading.
internal val spacerItem: LazyListScope.() -> Unit = {
    item {
        // The gaps are explicit because the list's own item spacing only applies between items,
        // not inside this one item.
        Placeholder()
        Spacer(modifier = Modifier.height(16.dp))
        Placeholder()
        Spacer(modifier = Modifier.height(16.dp))
        Placeholder()
        Spacer(modifier = Modifier.height(16.dp))
    }
}
