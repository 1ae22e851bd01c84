/*
 * Runs a password recovery request as a cold flow and mirrors its progress into the view model's
 * request state. Collection marks Loading first, then Success for each emitted value, or Error
 * plus a user message if the request throws. run suspends until the flow completes and must be
 * called from a coroutine.
 */
package account.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.Resource
import com.jalrilia.account.CreateAccountInput
import com.jalrilia.account.RecoverPasswordViewModel
import app.devicedata.ErrorMessages
import app.feed.RecoverPasswordCoroutine
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class RecoverPasswordJob(
    private val viewModel: RecoverPasswordViewModel,
    private val input: CreateAccountInput,
    private val email: String,
    private val loading: MutableState<Boolean>
) {

    suspend fun run() {
        flow {
            RecoverPasswordCoroutine.recoverPassword(
                viewModel.passwordRecovery,
                input.email.trim(),
                this
            )
        }
            .onStart { viewModel.requestState.value = Resource.Loading }
            .catch { error ->
                val errorMessage = ErrorMessages.error(email)
                viewModel.showMessage(errorMessage)
                viewModel.requestState.value = Resource.Error(error)
            }
            .collect {
                loading.value = true
                viewModel.requestState.value = Resource.Success(it)
            }
    }
}
