/*
 * Drives the login screen: it holds the editable form and a separate saved copy, reads stored
 * passwords from the system credential manager, and runs sign-in. login checks the input, then
 * builds a cold flow for either a third-party token or a trimmed, hashed username and password
 * pair, and collects it in viewModelScope. Progress goes out through uiState as Loading, then
 * Success with the provider. On failure the throwable goes to the error reporter, and a message
 * for the user is shown first.
 */
package com.jalrilia.login

import activityresult.UserData
import activityresult.loginAsGuest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core2.AppUtils
import app.devicedata.ErrorMessages
import app.errors.ErrorReporter
import logging.AppLogger
import app.authentication.AuthError
import app.authentication.AuthProvider
import app.authentication.AuthenticationController
import app.authentication.PasswordSignInFlow
import app.authentication.ThirdPartySignInFlow
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import android.content.Context
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.viewModelScope
import com.jalrilia.UiState
import com.jalrilia.authentication.AuthenticationException
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(
    jalriliaContext: AppConfig,
    val applicationMonitoring: ApplicationMonitoring,
    applicationStateHandler: ApplicationStateHandler,
    val authenticationRepository: AuthenticationController,
) : ContentViewModel(jalriliaContext, applicationStateHandler) {
    /**
     * Starts Idle. login sets Error directly for invalid input, sets Loading when the flow starts,
     * and sets Success on each emission.
     */
    private val _uiState: MutableStateFlow<UiState<AuthProvider>> = MutableStateFlow<UiState<AuthProvider>>(UiState.Idle)
    val uiState: MutableStateFlow<UiState<AuthProvider>> = _uiState
    private val _formState: MutableStateFlow<LoginInput.InputForm> = MutableStateFlow(LoginInput.InputForm())
    val formState: StateFlow<LoginInput.InputForm> = _formState.asStateFlow()

    /**
     * Public and mutable, so callers can record the form they last saved; savedFormStateFlow is
     * its read-only view.
     */
    val savedFormState: MutableStateFlow<LoginInput.InputForm> = MutableStateFlow(LoginInput.InputForm())
    val savedFormStateFlow: StateFlow<LoginInput.InputForm> = savedFormState.asStateFlow()

    /** Signs in as the given guest account (the debug guest in a debug build). */
    fun guestLogin(guestType: UserData) {
        viewModelScope.launch { loginAsGuest(this@LoginViewModel, guestType) }
    }

    /**
     * Replaces the whole form with the given copy; the previous value is ignored.
     */
    fun updateForm(copy: LoginInput.InputForm) {
        _formState.update { copy }
    }

    /**
     * Asks the credential manager for a saved password. Returns null when the user cancels, when
     * no credential exists, when the returned credential is not a PasswordCredential, or on any
     * other GetCredentialException.
     */
    suspend fun fetchCredentials(
        credentialManager: CredentialManager,
        context: Context,
    ): PasswordCredential? {
        return try {
            val result = credentialManager.getCredential(context, GetCredentialRequest(listOf(GetPasswordOption())))
            result.credential as? PasswordCredential
        } catch (e: GetCredentialCancellationException) {
            AppLogger.logger.warn("User cancelled the request", e)
            null
        } catch (e: NoCredentialException) {
            AppLogger.logger.warn("Credentials not found", e)
            null
        } catch (rx: GetCredentialException) {
            // Only the remaining credential failures are recorded to monitoring; cancellation and
            // missing credentials are treated as ordinary outcomes.
            applicationMonitoring.recordException(AuthenticationException("Error fetching the credentials", rx))
            AppLogger.logger.error("Error fetching the credentials", rx)
            null
        }
    }

    fun login(
        provider: AuthProvider,
        form: LoginInput,
    ) {
        // Invalid input never launches a coroutine; the message and the Error state are set right
        // away.
        if (!form.isValid) {
            val exception = AuthenticationException(AuthError.FORM_INVALID, null)
            showMessage(ErrorMessages.messageFor(AuthError.FORM_INVALID))
            _uiState.value = UiState.Error(exception = exception)
            return
        }

        viewModelScope.launch {
            // flow {} is cold, so no sign-in runs until collect below. Each load is given the
            // flow's collector. Any other LoginInput type throws inside the coroutine before
            // onStart, leaving uiState unchanged.
            val flow: Flow<UserObject?> = when (form) {
                is LoginInput.ProviderData -> {
                    flow {
                        ThirdPartySignInFlow(
                            authFlow = authenticationRepository,
                            provider = provider,
                            token = form.data,
                        ).load(this)
                    }
                }

                is LoginInput.InputForm -> {
                    // Both fields are trimmed, so leading or trailing spaces in the password are
                    // dropped before hashing.
                    val username = form.username.trim()
                    val password = form.password.trim()

                    flow {
                        // The password is sent as its md5 digest, not as typed.
                        PasswordSignInFlow(
                            authFlow = authenticationRepository,
                            email = username,
                            password = AppUtils.md5(password),
                        ).load(this)
                    }
                }

                else -> throw NotImplementedError("Provider $provider not implemented")
            }

            flow
                .onStart { _uiState.value = UiState.Loading }
                .catch { throwable ->
                    val providersWithAlreadyRegisteredCallbackErrors = arrayOf(AuthProvider.GOOGLE, AuthProvider.DECATHLON, AuthProvider.STRAVA, AuthProvider.WATERROWER, AuthProvider.TECHNOGYM)

                    // A 409 code only counts for these providers. For example, a STRAVA sign-in
                    // failing with code 409 shows EMAIL_ALREADY_USED, while the same error from a
                    // provider not in this list shows ACCOUNT_NOT_FOUND.
                    if (provider in providersWithAlreadyRegisteredCallbackErrors && (throwable as? AuthenticationException)?.authError?.codes?.contains(409) == true) {
                        showMessage(ErrorMessages.messageFor(AuthError.EMAIL_ALREADY_USED))
                    } else {
                        showMessage(ErrorMessages.messageFor(AuthError.ACCOUNT_NOT_FOUND))
                    }
                    // catch also ends the flow, so collect sets no Success after a failure.
                    ErrorReporter.report<UiState<AuthProvider>>(
                        throwable = throwable,
                        uiState = _uiState,
                    )
                }
                .collect {
                    // Runs for each emitted value, including null, so any emission marks the
                    // provider as signed in.
                    _uiState.value = UiState.Success(provider)
                }
        }
    }
}
