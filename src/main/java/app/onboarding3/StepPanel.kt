package app.onboarding3

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * An onboarding step on the standard layout: the heading as its title, the confirm button as its
 * Next. The standard layout has no variant for an important step or for showing the app's name.
 */
@Composable
fun StepPanel(
    @StringRes heading: Int,
    important: Boolean = false,
    appNameVisible: Boolean = true,
    confirmEnabled: Boolean = true,
    onConfirm: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) = StepStandardLayout(title = heading, isNextEnabled = confirmEnabled, onNext = onConfirm, content = content)
