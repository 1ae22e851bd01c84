package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import androidx.compose.runtime.State

/** A function that sets useReminder in the planning state. */
class PlanningFlagUpdater(
  private val viewModel: MultiplayerViewModel,
  private val state: State<MultiplayerPlanningState>,
) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    // Reads state.value at call time, so every other planning field keeps its latest value.
    viewModel.updatePlanningState(state.value.copy(useReminder = value))
  }
}
