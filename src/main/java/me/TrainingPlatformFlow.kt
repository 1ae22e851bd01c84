/*
 * A cold Flow of Unit: on collect, each upstream value passes through PlatformCollector, updating
 * weeklyFlow before one Unit is emitted.
 */
package me

import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrainingPlatformFlow(
  private val upstream: Flow<Any?>,
  private val model: TrainingLogViewModel,
) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    upstream.collect(PlatformCollector(collector, model))
  }
}
