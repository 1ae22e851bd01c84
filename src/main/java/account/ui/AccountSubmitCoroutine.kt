/*
 * Reads the username and password from the current form state and hands them, with the helper and
 * context, to the view model's authentication repository to be saved.
 */
package account.ui

import android.content.Context
import androidx.compose.runtime.State
import com.jalrilia.account.CreateAccountInput
import com.jalrilia.account.CreateAccountViewModel
import credentials.AccountContextHelper

suspend fun AccountSubmitCoroutine(
    viewModel: CreateAccountViewModel,
    dependencies: AccountContextHelper,
    context: Context,
    input: State<CreateAccountInput>,
) {
    val username = input.value.username
    val password = input.value.password
    viewModel.authenticationRepository.saveCredentials(
        dependencies,
        context,
        username,
        password,
    )
}
