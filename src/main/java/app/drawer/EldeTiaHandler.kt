/*
 * Handles a sport choice. It resets the pager's int value to 0, passes the sport to onSelect, and
 * then sets the drawer to Closed, in that order.
 */
package app.drawer

import androidx.compose.runtime.MutableIntState
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import com.jalrilia.training.JalriliaSport

class EldeTiaHandler(
    private val onSelect: (JalriliaSport) -> Unit,
    private val sheetState: DrawerState,
    private val pager: MutableIntState
) : Function1<JalriliaSport, Unit> {
    override fun invoke(it: JalriliaSport) {
        pager.intValue = 0
        onSelect.invoke(it)
        sheetState.setValue(DrawerValue.Closed)
    }
}
