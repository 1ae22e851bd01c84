/*
 * Holds the state of the account creation screen: the request status, the country list and the
 * current form input, each exposed as a read-only StateFlow backed by a public mutable one.
 * Creating the view model starts loading countries in viewModelScope, and createAccount launches a
 * submission job. Both helpers receive the view model itself. The companion's validateInput checks
 * a form and returns its errors per field.
 */
package com.jalrilia.account

import account.ui.FieldError
import account.ui.FormField
import account.ui.CreateAccountCoroutine
import account.ui.LoadCountriesCoroutine
import androidx.lifecycle.viewModelScope
import app.settings.ApplicationStateHandler
import app.authentication.AuthenticationController
import com.jalrilia.Resource
import app.core.AppConfig
import country.CountryRepository
import androidx.datastore.core.DataStore
import com.jalrilia.common.Country
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import screen.OnboardingSettings
import app.paging.ContentViewModel
import java.util.Locale
import java.util.regex.Pattern

class CreateAccountViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val authenticationRepository: AuthenticationController,
    val appSettings: CountryRepository,
    val onboardingSettingsStore: DataStore<OnboardingSettings>
) :
    ContentViewModel(
        jalriliaContext,
        applicationStateHandler
    ) {
    /**
     * Starts Idle, and the star type lets it hold a Resource with any payload.
     */
    val requestState = MutableStateFlow<Resource<*>>(Resource.Idle)
    val requestStateFlow = requestState.asStateFlow()

    /**
     * Starts as Loading because the country load begins in init.
     */
    val resultState = MutableStateFlow<Resource<List<Country>>>(Resource.Loading)
    val resultStateFlow = resultState.asStateFlow()

    /**
     * Read once at construction, so a later change to the default locale is not seen here.
     */
    val locale: Locale = Locale.getDefault()

    val inputState = MutableStateFlow(CreateAccountInput())
    val inputStateFlow: StateFlow<CreateAccountInput> = inputState.asStateFlow()

    init {
        viewModelScope.launch { LoadCountriesCoroutine(this@CreateAccountViewModel) }
    }

    fun createAccount(input: CreateAccountInput) {
        viewModelScope.launch { CreateAccountCoroutine(this@CreateAccountViewModel, input) }
    }

    fun onInputChanged(copy: CreateAccountInput) {
        // Replaces the whole stored input rather than merging it, so the caller must pass every
        // field.
        inputState.update { copy }
    }

    companion object {
        val EMAIL_PATTERN: Pattern =
            Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,20}")

        // Returns the error per field; an empty map means the input is valid.
        fun validateInput(input: CreateAccountInput): Map<FormField, FieldError> {
            // The blank checks below collect every empty field at once. The format checks after
            // them stop at the first failure and return a single error.
            val fieldErrors = mutableMapOf<FormField, FieldError>()
            if (input.username.isBlank()) {
                fieldErrors.apply {
                    put(FormField.USERNAME, FieldError.FIELD_EMPTY)
                }
            }
            val emailAddress = input.email
            if (emailAddress.isBlank()) {
                fieldErrors.apply {
                    put(FormField.EMAIL, FieldError.FIELD_EMPTY)
                }
            }
            val password = input.password
            val retypedPassword = input.confirmPassword
            // A blank password or a blank confirmation marks only PASSWORD, because there is no
            // separate key for the confirm field.
            if (password.isBlank() || retypedPassword.isBlank()) {
                fieldErrors.apply {
                    put(FormField.PASSWORD, FieldError.FIELD_EMPTY)
                }
            }
            // An unchecked box is also reported as FIELD_EMPTY.
            if (!input.checkBox) {
                fieldErrors.apply {
                    put(FormField.CHECK_BOX, FieldError.FIELD_EMPTY)
                }
            }
            // The format checks run only when nothing is blank. For example, a blank username with
            // a bad email returns only USERNAME to FIELD_EMPTY.
            if (fieldErrors.isNotEmpty()) {
                return fieldErrors
            }
            if (!EMAIL_PATTERN.matcher(emailAddress).matches()) {
                return mapOf(FormField.EMAIL to FieldError.INVALID_EMAIL)
            }
            // Counts the characters of the untrimmed password, spaces included: "abc 1234" (8)
            // passes and "abc123" (6) fails.
            if (password.length < 8) {
                return mapOf(FormField.PASSWORD to FieldError.PASSWORD_TOO_SHORT)
            }
            // Runs only after the length check passes, so a short pair that also differs reports
            // PASSWORD_TOO_SHORT.
            if (password != retypedPassword) {
                return mapOf(FormField.PASSWORD to FieldError.PASSWORD_NOT_IDENTICAL)
            }
            return emptyMap()
        }
    }
}
