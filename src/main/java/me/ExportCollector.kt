/*
 * Serves as the export flow's final collector: every value that reaches it shows one short
 * logbook_action_not_available message through the model.
 */
package me

import androidx.compose.material3.SnackbarDuration
import app.devicedata.ErrorMessages
import com.jalrilia.trainingLog.TrainingLogViewModel
import kotlinx.coroutines.flow.FlowCollector

class ExportCollector<T>(
  private val model: TrainingLogViewModel,
) : FlowCollector<T> {
  /**
   * The emitted value is never read, so each emission gives the same message.
   */
  override suspend fun emit(value: T) {
    model.showMessage(ErrorMessages.messageOf(R.string.logbook_action_not_available, SnackbarDuration.Short))
  }
}
