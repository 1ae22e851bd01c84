package com.jalrilia.contentdetails

import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope

class ModalWaitCoroutine(private val controller: ChallengeCoordinator) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Calls only c(); e() is not called here.
    controller.c()
  }
}
