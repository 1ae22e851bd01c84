package me

import androidx.compose.material3.SnackbarDuration
import app.devicedata.MessageLevel
import app.devicedata.UiMessage
import com.jalrilia.trainingLog.TrainingLogViewModel

suspend fun ExportSuccessHandler(model: TrainingLogViewModel) {
  // Runs from onStart, so it shows before the export has finished.
  model.showMessage(UiMessage(MessageLevel.INFO, messageResId = R.string.logbook_exportto_success, duration = SnackbarDuration.Long))
}
