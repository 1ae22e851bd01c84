package com.jalrilia.login

import android.content.Context
import androidx.credentials.CredentialManager
import app.state.ApplicationState
import com.jalrilia.UiState
import kotlinx.coroutines.delay
import app.authentication.AuthProvider

/**
 * Handles auto-login when the login screen starts.
 *
 * 1. It returns unless auto-login is enabled.
 * 2. It waits 500 ms, then returns if a login is already in progress.
 * 3. It tries to fetch stored credentials.
 * 4. If credentials are available, it updates the form and logs in with them.
 */
class AutoLoginEffect(
    private val applicationState: ApplicationState,
    private val model: LoginViewModel,
    private val credentialManager: CredentialManager,
    private val context: Context,)
{
    suspend operator fun invoke() {
        if (!applicationState.autoLoginEnabled) return
        // The 500 ms wait lets a login started meanwhile show up in the live login state
        // read next. The check above instead uses the snapshot handed in.
        delay(500)

        // Skip auto-login if a login is already in progress
        if (model.uiState.value is UiState.Loading) return

        // No stored credential means no auto-login.
        val credential = model.fetchCredentials(credentialManager, context) ?: return

        val inputForm = LoginInput.InputForm(credential.id, credential.password)

        model.savedFormState.value = inputForm
        model.updateForm(LoginInput.InputForm(credential.id, credential.password))
        // Log the user in using stored credentials
        model.login(AuthProvider.JALRILIA, LoginInput.InputForm(credential.id, credential.password))
    }
}
