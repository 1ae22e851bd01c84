package account.ui

import androidx.lifecycle.viewModelScope
import app.core2.AppUtils
import com.jalrilia.UiState
import com.jalrilia.account.CreateAccountInput
import com.jalrilia.account.CreateAccountViewModel
import app.errors.ErrorReporter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

suspend fun CreateAccountCoroutine(viewModel: CreateAccountViewModel, input: CreateAccountInput) {
    viewModel.authenticationRepository.createAccount(
        input.username.trim().toString(),
        input.email.trim().toString(),
        AppUtils.md5(input.password),
        input.countryId,
    )
        .onStart { viewModel.requestState.value = UiState.Loading }
        .catch { e ->
            ErrorReporter.report(
                throwable = e,
                uiState = viewModel.requestState,
            )
        }
        .collect { user ->
            viewModel.viewModelScope.launch {
                LoadUserCoroutine(viewModel)
            }

            viewModel.requestState.value = UiState.Success(user)
        }
}
