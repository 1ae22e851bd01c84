/*
 * Turns each upstream value into model state. It reads the value as training details, stores its
 * ids, loads scenic or map content when the matching id is present, publishes Success on rankFlow,
 * then emits Unit downstream.
 */
package me

import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.TrainingDetailsModel
import com.jalrilia.training.user.UserObject
import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.flow.FlowCollector

class LoadTrainingDetailsCollector(
  private val collector: FlowCollector<Unit>,
  private val model: TrainingLogViewModel,
  private val userObject: UserObject?,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // The cast throws if the value is null or of another type.
    val details = value as TrainingDetailsModel
    model.selectedIndex = details.id
    // sessions must be non-empty, or this index throws.
    model.pendingIndex = details.sessions[0].id

    val videoId = details.videoId
    if (videoId != null) {
      TrainingLogViewModel.loadContent(model, JalriliaContent.SCENIC, details.videoId?.toInt() ?: 0, userObject)
      model.pendingCount = videoId.toInt()
      model.contentType = ContentType.SCENIC
    }
    val gpsOnlyId = details.gpsOnlyId
    // If both ids are set, this block runs last, so pendingCount and contentType end with the
    // map-mode values.
    if (gpsOnlyId != null) {
      TrainingLogViewModel.loadContent(model, JalriliaContent.MAPMODE, details.gpsOnlyId?.toInt() ?: 0, userObject)
      model.pendingCount = gpsOnlyId.toInt()
      model.contentType = ContentType.MAP_MODE
    }
    model.rankFlow.value = UiState.Success(details)

    // Unit goes downstream only after rankFlow holds the new details.
    collector.emit(Unit)
  }
}
