package onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of the button for a positive answer
 */
internal val YesButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = "Yes")
}
