package me

import androidx.compose.material3.SnackbarDuration
import app.devicedata.MessageLevel
import app.devicedata.UiMessage
import com.jalrilia.trainingLog.TrainingLogViewModel

suspend fun ExportSuccessHandler(model: TrainingLogViewModel) {
  // Runs from onCompletion, so it shows only once the export has finished without error.
  model.showMessage(UiMessage(MessageLevel.INFO, messageResId = R.string.logbook_exportto_success, duration = SnackbarDuration.Long))
}
