/*
 * Marks onboarding as a new-user welcome by replacing the stored settings' welcome state, while
 * copy keeps the other stored fields.
 */
package account.ui

import app.training.ui.WelcomeState
import app.training.ui.WelcomeType
import com.jalrilia.account.CreateAccountViewModel

suspend fun LoadUserCoroutine(viewModel: CreateAccountViewModel) {
    viewModel.onboardingSettingsStore.updateData {
        it.copy(
            welcomeState = WelcomeState(
                type = WelcomeType.NEW,
            ),
        )
    }
}
