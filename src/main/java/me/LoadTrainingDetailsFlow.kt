/*
 * A cold Flow of Unit: nothing runs until collect is called. It then passes each upstream value
 * through LoadTrainingDetailsCollector, which updates the model before it emits.
 */
package me

import com.jalrilia.training.user.UserObject
import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadTrainingDetailsFlow(
  private val upstream: Flow<Any?>,
  private val model: TrainingLogViewModel,
  private val userObject: UserObject?,
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    upstream.collect(LoadTrainingDetailsCollector(collector, model, userObject))
  }
}
