package app.drawer

import Z3.DrawerState
import Z3.DrawerValue

class OpenSheetCallback(
    private val sheetState: DrawerState,
) : Function0<Unit> {
    override fun invoke() {
        // Requests the drawer open, for the expanded sheet's button.
        sheetState.b(DrawerValue.Open)
    }
}
