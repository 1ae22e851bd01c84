/*
 * Handles export failures: it records the error to the error tracker, then shows a long
 * ERROR-level activity_not_available message.
 */
package me

import androidx.compose.material3.SnackbarDuration
import app.devicedata.MessageLevel
import app.devicedata.UiMessage
import com.jalrilia.trainingLog.TrainingLogViewModel

suspend fun ExportErrorHandler(
  error: Throwable,
  model: TrainingLogViewModel,
) {
  // The wrapper Throwable keeps the original error as its cause, so it stays visible in the
  // record.
  model.applicationStateHandler.errorTracker.recordException(
    Throwable(
      "Error Export activity",
      error,
    ),
  )
  model.showMessage(UiMessage(MessageLevel.ERROR, messageResId = R.string.activity_not_available, duration = SnackbarDuration.Long))
}
