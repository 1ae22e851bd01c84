/*
 * Renders the intro onboarding panel with its title, subtitle and LayoutComposables content. Its
 * start action goes to the caller's event flow.
 */
package app.onboarding2

import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.compose.runtime.Composable
import app.onboarding3.CenteredStepPanel
import app.onboarding3.OnboardingEvent
import com.jalrilia.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Intro step panel; its start action emits a close event.
 */
internal object OnboardingScaffold {
    @Composable
    fun screen(
        coroutineScope: CoroutineScope,
        eventEmitter: MutableSharedFlow<OnboardingEvent>
    ) {
        // The start button is enabled. The action button is disabled but still set to pulse.
        CenteredStepPanel.content(
            title = R.string.onboarding00_title,
            subtitle = R.string.onboarding00_subtitle,
            startFabEnabled = true,
            actionFabEnabled = false,
            actionFabPulse = true,
            onStartLambda = {
                coroutineScope.launch {
                    // emit can suspend, so it runs in a coroutine launched on the caller's scope
                    // rather than directly in the click callback.
                    eventEmitter.emit(OnboardingEvent.OnClose)
                }
            },
            content = LayoutComposables.getLambda1_0()
        )
    }
}
