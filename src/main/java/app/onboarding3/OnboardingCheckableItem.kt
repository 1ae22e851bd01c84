package app.onboarding3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A toggleable onboarding row that can be clicked: a click reports the other state
 * (!checked) through [onStateChanged]; the caller decides whether it is taken.
 */
@Composable
fun OnboardingCheckableItem(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onStateChanged: (Boolean) -> Unit,
    content: @Composable RowScope.() -> Unit = {}
) {
    OnboardingToggleableItem(
        modifier = modifier.clickable { onStateChanged(!checked) },
        checked = checked,
        content = content
    )
}
