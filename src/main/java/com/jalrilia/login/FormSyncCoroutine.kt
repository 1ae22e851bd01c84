package com.jalrilia.login

import H1.p_2
import Y.u1_2
import android.content.Context

class FormSyncCoroutine(
    private val viewModel: LoginViewModel,
    private val credentialManager: p_2,
    private val context: Context,
    private val currentForm: u1_2<LoginInput.InputForm>,
    private val savedForm: u1_2<LoginInput.InputForm>,
) {

    suspend fun run() {
        if (currentForm.value != savedForm.value) {
            // save credentials if they are different from saved form state
            viewModel.authenticationRepository.saveCredentials(
                credentialManager = credentialManager,
                context = context,
                username = savedForm.value.username,
                password = savedForm.value.password,
            )
        }
    }
}
