/*
 * Holds the state of an opt-in form: a form StateFlow seeded from the current user and profile, a
 * mode state for the dialog, and a visibility state that starts at Loading. Property initializers
 * run in declaration order, so all three flows exist before the init block passes a LordeDexLoader
 * built on this view model as the coroutine block launched in viewModelScope. The UI pushes whole
 * new form values through updateForm, and the companion validate checks a form, reporting one
 * failing field at a time.
 */
package com.jalrilia.advertisement.optinform

import account.ui.FieldError
import account.ui.FormField
import advertisement.AdvertisementFeature
import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.lordedex.ui.LordeDexLoader
import app.lordedex.ui.LordeDexState
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.UserGender
import country.CountryRepository
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import profile.ProfileObject

class LordeDexModeViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val modeStore: CountryRepository?,
    val advertisementRepository: AdvertisementFeature
) : ContentViewModel(jalriliaContext, applicationStateHandler) {
    private val _modeState: MutableStateFlow<UiState<DialogLordeDexState>> =
        MutableStateFlow(
            UiState.Idle
        )
    val modeState = _modeState.asStateFlow()

    companion object {

        /**
         * Returns the first invalid field of the form with its error, or an empty map when the form is valid.
         */
        fun validate(form: LordeDexState): Map<FormField, FieldError> {

            // -1 is the value eventId always starts with, and userId gets it when there is no
            // user, so these checks catch a form whose ids were never set.
            if (form.eventId == -1) {
                return mapOf(FormField.EVENT_ID to FieldError.UNKNOWN_ERROR)
            }
            if (form.userId == -1) {
                return mapOf(FormField.USER_ID to FieldError.UNKNOWN_ERROR)
            }
            // Only alpha3 is checked, so a country with a null or empty alpha3 fails like a
            // missing one. Checks return at the first failure, so a form with both ids at -1
            // reports only EVENT_ID.
            val chosenCountry = form.supporterCountry?.alpha3

            if (chosenCountry.isNullOrEmpty()) {
                return mapOf(FormField.SUPPORTER_COUNTRY to FieldError.EMPTY_CHOSEN_COUNTRY)
            }

            return emptyMap()
        }
    }


    /**
     * Application state is read once at construction, so later changes to the user or profile
     * don't reach the form; profileState only supplies gender and birthdate here.
     */
    private val _formState = run {
        val profileState: MutableStateFlow<ProfileObject?> = MutableStateFlow(
            (stateFlow.value as ApplicationState).userContext.profile
        )
        val user = ((applicationStateHandler.stateFlow).value as ApplicationState).userContext.user
        // With no user, the id falls back to -1, which validate rejects as USER_ID.
        val userId: Int = user?.id ?: -1
        val gender: UserGender? = profileState.value?.about?.gender
        val birthdate: Date? = profileState.value?.about?.birthdate

        MutableStateFlow(
            LordeDexState(
                userId = userId,
                eventId = -1,
                gender = gender,
                supporterCountry = null,
                supporterCity = null,
                birthdate = birthdate,
                location = null,
                isMapOverlayDismissed = null,
                locationState = null,
                consent1 = false,
                consent2 = false,
                consent3 = false
            )
        )
    }
    val formState = _formState.asStateFlow()
    /**
     * Starts at Loading, while modeState starts at Idle.
     */
    private val _visibilityState: MutableStateFlow<UiState<Unit>> =
        MutableStateFlow(UiState.Loading)
    val visibilityState = _visibilityState.asStateFlow()

    init {
        viewModelScope.launch(block = LordeDexLoader(this@LordeDexModeViewModel))
    }

    /**
     * Replaces the whole form instead of merging fields, so callers pass a copy of the current
     * formState with their changes applied.
     */
    fun updateForm(copy: LordeDexState) {
        _formState.update {
            copy
        }
    }
}
