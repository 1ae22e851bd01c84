package onboarding

import androidx.lifecycle.viewModelScope
import com.jalrilia.compose.screens.onboarding.OnboardingManagerViewModel
import kotlinx.coroutines.launch

/**
 * Callable launching the storage of the step pair in the manager's scope
 */
internal val OnboardingStepLambda: (OnboardingManagerViewModel) -> (Int, Int) -> Unit =
    { viewModel ->
        { currentStep: Int, lastVisitedStep: Int ->
            val data = Pair(
                first = currentStep,
                second = lastVisitedStep
            )
            // Storage is asynchronous: the call returns at once, and the write is cancelled if
            // viewModelScope is cancelled.
            viewModel.viewModelScope.launch {
                viewModel.storeStepValue(data = data)
            }
        }
    }
