/*
 * Provides a static composition local of OnboardingSettings, falling back to a fresh empty
 * instance when none is provided.
 */
package screen

import androidx.compose.runtime.staticCompositionLocalOf

object OnboardingSettingsStore {
    val dataStore = staticCompositionLocalOf(DefaultOnboardingSettingsFactory)

    private object DefaultOnboardingSettingsFactory : () -> OnboardingSettings {
        override fun invoke() = OnboardingSettings()
    }
}
