/*
 * A reusable function object that accepts any CreateAccountInput and does nothing with it.
 */
package account.ui

import com.jalrilia.account.CreateAccountInput

internal class NoOpFormAction : (CreateAccountInput) -> Unit {
    override operator fun invoke(input: CreateAccountInput) {
    }

    companion object {
        val instance = NoOpFormAction()
    }
}
