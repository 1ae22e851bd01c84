package app.items

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalrilia.common.ui.TrainingState

/** The training card of a content grid, which opens the training when clicked. */
@Composable
fun TrainingItemRow(modifier: Modifier, item: TrainingState, onClick: () -> Unit) {
    app.drawer.TrainingItemRow(modifier.clickable(onClick = onClick), item, isSelected = false)
}
