/*
 * Wraps one language row in a full-width checkable onboarding item, passing its checked flag and
 * change callback through and drawing the flag and code inside.
 */
package app.settings.language

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.onboarding3.OnboardingCheckableItem

@Composable
internal fun LanguageToggleRowContent(
    languageCode: String,
    checked: Boolean,
    onStateChanged: (Boolean) -> Unit
) {
    OnboardingCheckableItem(
        modifier = Modifier.fillMaxWidth(),
        checked = checked,
        onStateChanged = onStateChanged
    ) {
        LanguageCheckItemContent(languageCode)
    }
}
