package me

import app.dto.Platform
import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import activities.ShareToPlatforms

suspend fun ExportTrainingLogAction(
  model: TrainingLogViewModel,
  platforms: List<Platform>,
) {
  // onCompletion posts the success message once exporting finishes without error; catch turns failures into an error
  // message instead of rethrowing.
  flow {
    emitAll(ShareToPlatforms(model.trainingRepository)(model.selectedIndex, model.pendingIndex, platforms))
  }.onCompletion { cause -> if (cause == null) ExportSuccessHandler(model) }
    .catch { error ->
      ExportErrorHandler(error, model)
    }.collect(ExportCollector(model))
}
