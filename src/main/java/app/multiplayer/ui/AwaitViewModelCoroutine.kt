/*
 * Exposes the view model's current-user lookup from its profile repository as a suspending
 * function that takes no arguments.
 */
package app.multiplayer.ui

import com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel

internal class AwaitViewModelCoroutine(
    private val viewModel: MultiplayerDetailsViewModel
) : suspend () -> Any? {

    override suspend fun invoke() = viewModel.profileRepository.currentUser()
}
