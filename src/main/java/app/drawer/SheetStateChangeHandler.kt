/*
 * Handles a selection by index into ConfidentialitySettings.entries. It first passes the index to
 * selectedItem.k. If the chosen entry equals pager.value, it passes DrawerValue.Closed to
 * sheetState.b. Otherwise it passes navigator and the entry's direction to cg.c_2.a_2.a. An index
 * outside entries throws after k has already run.
 */
package app.drawer

import Y.l0_2
import Y.m0_2
import Z3.DrawerState
import Z3.DrawerValue

class SheetStateChangeHandler(
    private val sheetState: DrawerState,
    private val navigator: cg.c_2,
    private val selectedItem: l0_2,
    private val pager: m0_2<ConfidentialitySettings>
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        selectedItem.k(it)
        val confidentialitySettings = ConfidentialitySettings.entries[it]
        if (pager.value == confidentialitySettings) {
            sheetState.b(
                DrawerValue.Closed
            )
        } else {
            cg.c_2.a_2.a(
                navigator,
                ConfidentialitySettings.entries[it].direction,
                null,
                6
            )
        }
    }
}
