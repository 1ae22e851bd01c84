package com.jalrilia.contentdetails

import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a suspend lambda on a CoroutineScope; the scope argument is unused.
 */
class ScreenProjectionFlowCoroutine(private val controller: ChallengeCoordinator) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // c() and then e() run in order, so e() starts only after c() returns.
    controller.c()
    controller.e()
  }
}
