/*
 * Writes the chosen filters into the user's profile as scenery flags through the profile
 * repository, then signals that onboarding is done. invoke builds the profile and runs the update
 * flow, collecting it with ProfileLoadCollector. Any error in that flow goes to
 * ProfileErrorHandler instead. Values from the flow and errors in it both lead to an OnFinish
 * event, so a failed save does not hold up onboarding.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.onboarding3.OnboardingEvent
import app.profile.ProfileData
import app.profile.ProfilePreferences
import app.profile.toSceneryFlags
import app.state.ApplicationState
import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel
import com.jalrilia.profile.ProfileException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch

/**
 * Saves the selected filters to the profile, then finishes onboarding
 * @param uiState Application UI state
 * @param filters List of filters
 * @param events Onboarding events
 */
internal class LoadOnboardingFilters(
    private val viewModel: OnboardingScreenViewModel,
    private val uiState: State<ApplicationState>,
    private val filters: MutableState<List<Pair<String, Boolean>>>,
    private val events: MutableSharedFlow<OnboardingEvent>,
) {
    /**
     * Keeps the current profile and its other preferences and replaces only environments; with no
     * preferences or no profile, a new ProfilePreferences or ProfileData is built holding just the
     * flags.
     */
    suspend operator fun invoke() = viewModel.profileRepository
        .updateMyProfile(
            profile = uiState.value.userContext.userProfile?.copy(
                preferences = uiState.value.userContext.userProfile?.preferences?.copy(
                    environments = filters.value.toSceneryFlags()
                ) ?: ProfilePreferences(
                    environments = filters.value.toSceneryFlags()
                )
            ) ?: ProfileData(
                preferences = ProfilePreferences(
                    environments = filters.value.toSceneryFlags()
                )
            )
        )
        .catch(ProfileErrorHandler(viewModel, events))
        .collect(ProfileLoadCollector(events))

    private class ProfileLoadCollector(
        private val events: MutableSharedFlow<OnboardingEvent>,
    ) : FlowCollector<Any?> {
        // Emits OnFinish once for each value the update flow produces; the value itself is
        // ignored.
        override suspend fun emit(value: Any?) {
            events.emit(
                OnboardingEvent.OnFinish
            )
        }
    }

    private class ProfileErrorHandler(
        private val viewModel: OnboardingScreenViewModel,
        private val events: MutableSharedFlow<OnboardingEvent>,
    ) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
        override suspend fun invoke(
            collector: FlowCollector<Any?>,
            value: Throwable
        ) {
            // Reports the failure wrapped in ProfileException and emits nothing to the collector,
            // so the flow then ends normally.
            viewModel.applicationMonitoring.report(
                ProfileException(value)
            )

            events.emit(
                OnboardingEvent.OnFinish
            )
        }
    }
}
