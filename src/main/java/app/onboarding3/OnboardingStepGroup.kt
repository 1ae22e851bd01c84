package app.onboarding3

import Xh.L_2
import app.ui.device.ConnexionVariant
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth

object OnboardingStepGroup {
    @Composable
    fun stepGroup(
        modifier: Modifier = Modifier.Companion,
        groupNumber: Int,
        lastStepNumber: Int,
        currentContent: StepState,
        registerGroupNumber: (Int, Int) -> Unit,
        coroutineScope: CoroutineScope = rememberCoroutineScope(),
        eventEmitter: L_2<OnboardingEvent>,
        variants: Array<ConnexionVariant> = emptyArray(),
        stepsContent: @Composable (
            groupNumber: Int,
            currentContent: StepState,
            coroutineScope: CoroutineScope,
            eventEmitter: L_2<OnboardingEvent>,
            variants: Array<ConnexionVariant>
        ) -> Unit
    ) {
        val logger = Gi.a_2.a
        logger.n("ScreenStepGroup")
        logger.a("Group number: $groupNumber flowGroupNumber: $currentContent")
        // Keyed on Unit, this runs once each time the group enters composition, so recompositions
        // do not register it again. A later change to groupNumber or lastStepNumber is not
        // registered.
        LaunchedEffect(key1 = Unit) {
            registerGroupNumber(groupNumber, lastStepNumber)
        }
        // Only the group matching the current state is composed, so the other groups render
        // nothing.
        val showGroup by rememberUpdatedState(groupNumber == currentContent.groupNumber)
        if (showGroup) {
            Box(
                modifier = modifier
                    .fillMaxWidth()
            ) {
                logger.n("ScreenStepGroup")
                logger.a(
                    "Group number: $groupNumber  flowGroupNumber: ${currentContent.groupNumber} and we show "
                )
                // The caller's scope, emitter and variants are passed through unchanged, so every
                // step in the group shares them.
                stepsContent(groupNumber, currentContent, coroutineScope, eventEmitter, variants)
            }
        }
    }
}
