/*
 * Wraps a ToggleSelector call as a stored composable. Both modifiers, the nullable checked value
 * and the change callback go through unchanged.
 */
package app.contentdetail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ToggleSwitchLambda(
    private val modifier: Modifier,
    private val contentModifier: Modifier,
    private val checked: Boolean?,
    private val onCheckedChange: (Boolean) -> Unit,
    private val changedFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // checked is passed as is, null included, without a default.
        ToggleSelector(
            modifier,
            contentModifier,
            checked,
            onCheckedChange
        )
    }
}
