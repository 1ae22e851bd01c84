/*
 * When called with a position, stores its training state's module id as the selected id; the
 * stored value is the same whatever position is given.
 */
package app.showall.filter

import com.jalrilia.common.ui.TrainingState
import androidx.compose.runtime.MutableState

class SelectedIdUpdater(
    private val state: TrainingState,
    private val selectedId: MutableState<Int?>
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        selectedId.value = state.moduleId
    }
}
