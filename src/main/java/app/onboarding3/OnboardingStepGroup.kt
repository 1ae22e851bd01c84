/*
 * Wraps one group of onboarding steps. On entering composition it reports its group number and
 * last step number through registerGroupNumber. It then shows its steps in a full-width Box only
 * while the active state's group equals its own. The stepsContent lambda receives the current
 * state, scope, emitter and variants, so it can choose which step to render inside the group.
 */
package app.onboarding3

import kotlinx.coroutines.flow.MutableSharedFlow
import timber.log.Timber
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
        eventEmitter: MutableSharedFlow<OnboardingEvent>,
        variants: Array<ConnexionVariant> = emptyArray(),
        stepsContent: @Composable (
            groupNumber: Int,
            currentContent: StepState,
            coroutineScope: CoroutineScope,
            eventEmitter: MutableSharedFlow<OnboardingEvent>,
            variants: Array<ConnexionVariant>
        ) -> Unit
    ) {
        val logger = Timber.Forest
        // Timber's tag applies only to the next log call, so it is set again before the log call
        // inside the Box.
        logger.tag("ScreenStepGroup")
        logger.d("Group number: $groupNumber flowGroupNumber: $currentContent")
        // Keyed on Unit, the registration runs once each time this group enters composition and is
        // not repeated on recomposition. A later change to groupNumber or lastStepNumber is not
        // re-registered.
        LaunchedEffect(key1 = Unit) {
            registerGroupNumber(groupNumber, lastStepNumber)
        }
        val showGroup by rememberUpdatedState(groupNumber == currentContent.group)
        // A hidden group skips the Box entirely, so its steps leave composition, but its
        // registration has already run.
        if (showGroup) {
            Box(
                modifier = modifier
                    .fillMaxWidth()
            ) {
                logger.tag("ScreenStepGroup")
                logger.d(
                    "Group number: $groupNumber  flowGroupNumber: ${currentContent.group} and we show "
                )
                stepsContent(groupNumber, currentContent, coroutineScope, eventEmitter, variants)
            }
        }
    }
}
