/*
 * Focus callback that stores its sport as the selected one whenever it gains focus; losing focus
 * leaves the selection as it was.
 */
package app.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.jalrilia.training.JalriliaSport

internal class EldeTiaHandler2(
    val sport: JalriliaSport,
    val selectedSport: MutableState<JalriliaSport?>,
) : Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        if (it.isFocused) {
            selectedSport.value = sport
        }
    }
}
