package me

import app.dto.Platform
import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import activities.ShareToPlatforms

suspend fun ExportTrainingLogAction(
  model: TrainingLogViewModel,
  platforms: List<Platform>,
) {
  // onStart posts the success message before exporting begins; catch turns failures into an error
  // message instead of rethrowing.
  flow {
    emitAll(ShareToPlatforms(model.trainingRepository)(model.selectedIndex, model.pendingIndex, platforms))
  }.onStart { ExportSuccessHandler(model) }
    .catch { error ->
      ExportErrorHandler(error, model)
    }.collect(ExportCollector(model))
}
