/*
 * Holds one composable lambda that shows an ErrorDialog, built from fixed resource ids, inside a
 * Box padded 16 dp on the left and right, for use as empty-state content.
 */
package app.content.actions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.card.ErrorDialog

object ComposeHolder {

    val ComposeEmptyContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            // Drawable and string resource ids
            ErrorDialog(2131232115, 2131231346, titleRes = 2132017750)
        }
    }
}
