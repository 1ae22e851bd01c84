package onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of the button for a negative answer
 */
internal val NoButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = "No")
}
