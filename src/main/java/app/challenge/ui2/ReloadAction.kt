/*
 * Wraps ChallengeCoordinator.reload in a suspend callable that must run in a coroutine.
 */
package app.challenge.ui2

import app.compose.ChallengeCoordinator

internal class ReloadAction(private val repository: ChallengeCoordinator) {
  suspend operator fun invoke() {
    repository.reload()
  }
}
