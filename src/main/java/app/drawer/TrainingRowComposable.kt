/*
 * Composable slot that shows VideoList for the given items, passes isSelected through unchanged
 * and routes item clicks to onClick.
 */
package app.drawer

import androidx.compose.runtime.Composable
import com.jalrilia.common.ui.TrainingState

internal class TrainingRowComposable(
    val items: List<TrainingState>,
    val isSelected: Boolean,
    val onClick: (TrainingState) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        VideoList(
            items = items,
            isSelected = isSelected,
            onClicked = onClick,
        )
    }
}
