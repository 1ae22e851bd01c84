package app.drawer

import Y.l0_2
import Z3.DrawerState
import Z3.DrawerValue
import com.jalrilia.training.JalriliaSport

class EldeTiaHandler(
    private val onSelect: (JalriliaSport) -> Unit,
    private val sheetState: DrawerState,
    private val pager: l0_2
) : Function1<JalriliaSport, Unit> {
    override fun invoke(it: JalriliaSport) {
        // The pager is reset to index 0 before the choice is reported, and the drawer closes
        // afterwards.
        pager.k(0)
        onSelect.invoke(it)
        sheetState.b(DrawerValue.Closed)
    }
}
