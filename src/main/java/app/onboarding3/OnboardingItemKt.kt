/*
 * Wraps caller-supplied row content in a ToggleBox so a selectable onboarding option gets the
 * checked or unchecked frame around it.
 */
package app.onboarding3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun OnboardingToggleableItem(
    modifier: Modifier = Modifier,
    checked: Boolean,
    content: @Composable (RowScope.() -> Unit) = {}
) {
    ToggleBox(modifier = modifier, checked = checked) {
        // fillMaxWidth makes the row span the whole box, so content arranged with
        // Arrangement.Start sits at the leading edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}
