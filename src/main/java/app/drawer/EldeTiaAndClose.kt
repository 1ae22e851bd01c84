/*
 * Click handler that passes its sport to onSelect and then hides the dialog by setting
 * dialogVisible to false.
 */
package app.drawer

import androidx.compose.runtime.MutableState
import com.jalrilia.training.JalriliaSport

internal class EldeTiaAndClose(
    val onSelect: (JalriliaSport?) -> Unit,
    val sport: JalriliaSport,
    val dialogVisible: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        onSelect(sport)
        dialogVisible.value = false
    }
}
