/*
 * Builds a profile update from the onboarding session count and duration states, sends it to the
 * profile repository and reports the outcome on the shared event flow. The current user's profile
 * and preferences are copied when present, otherwise new ones are made from the two selections
 * alone.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.onboarding3.OnboardingEvent
import app.profile.ProfileData
import app.profile.ProfilePreferences
import app.state.ApplicationState
import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel
import com.jalrilia.profile.ProfileException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

// Stores the chosen session count and duration in the profile, then finishes onboarding
// whether the update succeeded or failed.
internal class OnboardingSaveSettings(
	private val viewModel: OnboardingScreenViewModel,
	private val settingsState: State<ApplicationState>,
	private val sessionCountState: MutableState<Int?>,
	private val sessionDurationState: MutableState<String?>,
	private val resultChannel: MutableSharedFlow<OnboardingEvent>
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val remoteProfile = settingsState.value.userContext.userProfile
		// Only the two session fields are replaced; a null selection is stored as null.
		val preferences = remoteProfile?.preferences?.copy(
			sessionPerWeek = sessionCountState.value,
			averageSessionDuration = sessionDurationState.value
		) ?: ProfilePreferences(
			sessionPerWeek = sessionCountState.value,
			averageSessionDuration = sessionDurationState.value
		)
		val profile = remoteProfile?.copy(
			preferences = preferences
		) ?: ProfileData(
				preferences = preferences
		)
		// The catch only covers failures from the update flow, not from the collect block below
		// it.
		viewModel.profileRepository.updateMyProfile(profile)
			.catch {
				// Here the failure is recorded but the onboarding-seen flag stays untouched.
				viewModel.applicationMonitoring.recordException(ProfileException(it))
				resultChannel.emit(OnboardingEvent.OnFinish)
			}.collect {
				// This runs for each value the update flow emits, so OnFinish is sent once per
				// emission.
				viewModel.clearOnboardingSeen()
				resultChannel.emit(OnboardingEvent.OnFinish)
			}
	}
}
