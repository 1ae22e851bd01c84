/*
 * For each upstream value, it casts the value to the session model, publishes Success on
 * weeklyFlow and then emits Unit downstream.
 */
package me

import app.dto.TrainingDetailsSessionModel
import com.jalrilia.UiState
import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.flow.FlowCollector

class PlatformCollector(
  private val collector: FlowCollector<Unit>,
  private val model: TrainingLogViewModel,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // A value of another type, or null, throws at this cast.
    model.weeklyFlow.value = UiState.Success(value as TrainingDetailsSessionModel)
    collector.emit(Unit)
  }
}
