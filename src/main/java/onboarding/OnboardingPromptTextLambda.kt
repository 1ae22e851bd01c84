package onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Text of the prompt
 */
internal val OnboardingPromptTextLambda: @Composable () -> Unit = {
    Text(text = "Would you want to test the onboarding screen ?")
}
