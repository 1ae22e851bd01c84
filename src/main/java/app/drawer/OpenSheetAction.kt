package app.drawer

import Z3.DrawerState
import Z3.DrawerValue

class OpenSheetAction(
    private val sheetState: DrawerState
) : Function0<Unit> {
    override fun invoke() {
        // Requests the drawer open. This is the click action of the sheet button.
        sheetState.b(DrawerValue.Open)
    }
}
