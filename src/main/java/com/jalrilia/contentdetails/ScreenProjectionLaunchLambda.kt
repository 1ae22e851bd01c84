package com.jalrilia.contentdetails

import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScreenProjectionLaunchLambda(
  private val scope: CoroutineScope,
  private val controller: ChallengeCoordinator
) : () -> Unit {
  override fun invoke() {
    scope.launch { controller.c() }
  }
}
