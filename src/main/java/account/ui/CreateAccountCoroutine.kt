/*
 * Runs account creation for one form input and writes its progress into the view model's request
 * state. Invalid input stops before any call. Otherwise the username and email are trimmed and the
 * password is sent only as its MD5 hash. The flow sets Loading on start and routes failures
 * through the error reporter. For each emitted user it starts the onboarding update in the view
 * model scope and then sets Success.
 */
package account.ui

import androidx.lifecycle.viewModelScope
import app.core2.AppUtils
import com.jalrilia.UiState
import com.jalrilia.account.CreateAccountException
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.account.CreateAccountInput
import com.jalrilia.account.CreateAccountViewModel
import app.errors.ErrorReporter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

suspend fun CreateAccountCoroutine(viewModel: CreateAccountViewModel, input: CreateAccountInput) {
    // The form's checks first: a refused input marks its fields (a CreateAccountException) and nothing is sent.
    val fieldErrors = CreateAccountViewModel.validateInput(input)
    if (fieldErrors.isNotEmpty()) {
        viewModel.requestState.value = UiState.Error(CreateAccountException().also { it.fieldErrors = fieldErrors })
        return
    }
    viewModel.authenticationRepository.createAccount(
        input.username.trim().toString(),
        input.email.trim().toString(),
        AppUtils.md5(input.password),
        input.countryId,
    )
        .onStart { viewModel.requestState.value = UiState.Loading }
        .catch { e ->
            // A sign-up that the backend refuses (422: the username or email) marks those fields.
            ErrorReporter.report(
                throwable = if (e is RemoteRepositoryException && e.statusCode == 422) CreateAccountException().also { it.fieldErrors = mapOf(FormField.EMAIL to FieldError.UNKNOWN_ERROR) } else e,
                uiState = viewModel.requestState,
            )
        }
        .collect { user ->
            viewModel.viewModelScope.launch {
                // This is launched rather than awaited, so Success is set without waiting for the
                // onboarding store write to finish.
                LoadUserCoroutine(viewModel)
            }

            viewModel.requestState.value = UiState.Success(user)
        }
}
