/*
 * Merges the onboarding form values into the user's profile, sends the result to the profile
 * repository and then finishes onboarding. The form values are read from the Compose states at
 * call time, and the existing profile is read from the application state. All six about fields are
 * overwritten, with null wherever the form holds null. Profile and about fields outside the form
 * keep their current values.
 */
package app.onboarding2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.profile.ProfileAbout
import app.profile.ProfileData
import app.state.ApplicationState
import app.onboarding3.OnboardingEvent
import com.jalrilia.UserGender
import com.jalrilia.common.Country
import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel
import com.jalrilia.profile.ProfileException
import java.util.Calendar
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch

/**
 * Builds an updated ProfileData from the current form state, submits it,
 * and emits a finish event once the update succeeds or fails.
 */
internal class ProfileSubmitLambda(
    private val viewModel: OnboardingScreenViewModel,
    private val stateFlow: State<ApplicationState>,
    private val genderState: MutableState<UserGender?>,
    private val nameState: MutableState<String?>,
    private val countryState: MutableState<Country?>,
    private val heightState: MutableState<Int?>,
    private val weightState: MutableState<Int?>,
    private val birthdayState: MutableState<Calendar>,
    private val eventEmitter: MutableSharedFlow<OnboardingEvent>
) {
    /**
     * Suspends until the repository's update flow completes. Nothing is retried.
     */
    suspend operator fun invoke() {
        val current = stateFlow.value
        val profileData = current.userContext.userProfile

        val gender = genderState.value
        val fullName = nameState.value
        val country = countryState.value
        val height = heightState.value
        val weight = weightState.value
        // Calendar.time converts the selected day to the Date stored as the birthdate.
        val birthdate = birthdayState.value.time

        val updatedProfileData = if (profileData != null) {
            // Reads about from the state through stateFlow again rather than from profileData.
            val about = stateFlow.value.userContext.userProfile?.about
            val updatedAbout = if (about != null) {
                about.copy(
                    fullName = fullName,
                    gender = gender,
                    height = height,
                    weight = weight,
                    birthdate = birthdate,
                    country = country
                )
            } else {
                ProfileAbout(
                    fullName = fullName,
                    gender = gender,
                    height = height,
                    weight = weight,
                    birthdate = birthdate,
                    country = country
                )
            }
            profileData.copy(about = updatedAbout)
        } else {
            // When no profile exists yet, the new one carries only the about section and its other
            // fields take their defaults.
            ProfileData(
                about = ProfileAbout(
                    fullName = fullName,
                    gender = gender,
                    height = height,
                    weight = weight,
                    birthdate = birthdate,
                    country = country
                )
            )
        }

        // Errors thrown upstream are reported wrapped in ProfileException and still finish
        // onboarding. This catch does not handle errors thrown inside the collect block.
        viewModel.profileRepository.updateMyProfile(updatedProfileData)
            .catch { error ->
                viewModel.applicationMonitoring.report(ProfileException(error))
                eventEmitter.emit(OnboardingEvent.OnFinish)
            }
            .collect {
                // For each value the flow emits, the view model refreshes its profile before the
                // finish event is sent. A flow that completes without emitting sends no finish
                // event.
                viewModel.updateUserProfile()
                eventEmitter.emit(OnboardingEvent.OnFinish)
            }
    }
}

/** Submits the profile step's form; see [ProfileSubmitLambda]. */
internal suspend fun submitProfile(
    viewModel: OnboardingScreenViewModel,
    stateFlow: State<ApplicationState>,
    genderState: MutableState<UserGender?>,
    nameState: MutableState<String?>,
    countryState: MutableState<Country?>,
    heightState: MutableState<Int?>,
    weightState: MutableState<Int?>,
    birthdayState: MutableState<Calendar>,
    eventEmitter: MutableSharedFlow<OnboardingEvent>
) = ProfileSubmitLambda(viewModel, stateFlow, genderState, nameState, countryState, heightState, weightState, birthdayState, eventEmitter)()
