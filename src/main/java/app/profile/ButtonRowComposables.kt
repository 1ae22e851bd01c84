/*
 * Holds a reusable composable that stacks an empty-state text above a 100 dp placeholder in a
 * centred, padded column.
 */
package app.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.PaddedEmptyText
import app.ui.showPlaceholder

object ButtonRowComposables {
    /**
     * Kept as a value, so it can be passed straight into any no-argument composable slot; the two
     * children sit 16 dp apart.
     */
    val rowContentLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 48.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PaddedEmptyText()
            showPlaceholder(Modifier.fillMaxWidth().height(100.dp))
        }
    }
}
