package onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The text to display for introduction of the options
 */
internal val MakeChoiceTextLambda: @Composable () -> Unit = {
    Text(
        text = "Make a choice"
    )
}
