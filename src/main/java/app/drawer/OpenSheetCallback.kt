/*
 * Sets the given drawer state to Open on each invoke. ExpandedSheetContent uses it as its button's
 * click action.
 */
package app.drawer

import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue

class OpenSheetCallback(
    private val sheetState: DrawerState,
) : Function0<Unit> {
    override fun invoke() {
        sheetState.setValue(DrawerValue.Open)
    }
}
