/*
 * Draws a 16 dp arrow that shows whether the menu is open, tinted with the theme's
 * onSecondaryContainer color.
 */
package app.ui.device

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp

internal class ExpandArrowIcon(private val expandedState: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        val drawable = Icons.AutoMirrored.Filled.KeyboardArrowLeft
        val sizeModifier = Modifier.size(16.dp)
        // Reading the state here makes the icon recompose each time the menu opens or closes.
        val isExpanded = expandedState.value
        // The base icon points left. Turning it 270° makes it point down while the menu is closed,
        // and turning it 90° makes it point up while the menu is open.
        val rotationDegrees = if (!isExpanded) 270.0f else 90.0f
        val finalModifier = sizeModifier.rotate(rotationDegrees)
        Icon(drawable, null, finalModifier, MaterialTheme.colorScheme.onSecondaryContainer)
    }
}
