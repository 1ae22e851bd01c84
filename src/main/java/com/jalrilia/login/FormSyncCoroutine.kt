/*
 * Saves the typed username and password through the view model's authentication controller, but
 * only when the current form state differs from the saved one.
 */
package com.jalrilia.login

import androidx.compose.runtime.State
import androidx.credentials.CredentialManager
import android.content.Context

class FormSyncCoroutine(
    private val viewModel: LoginViewModel,
    private val credentialManager: CredentialManager,
    private val context: Context,
    private val currentForm: State<LoginInput.InputForm>,
    private val savedForm: State<LoginInput.InputForm>,
) {

    suspend fun run() {
        // Both State values are read when run is called, so the comparison uses the forms as they
        // are at that moment.
        if (currentForm.value != savedForm.value) {
            // save credentials if they are different from saved form state
            viewModel.authenticationRepository.saveCredentials(
                profileDetails = credentialManager,
                context = context,
                username = currentForm.value.username,
                password = currentForm.value.password,
            )
        }
    }
}
