/*
 * Its body is the same as the other two handlers' that call ErrorReporter.report.
 */
package me

import com.jalrilia.trainingLog.TrainingLogViewModel
import app.errors.ErrorReporter

suspend fun ShowErrorHandler(
  error: Throwable,
  model: TrainingLogViewModel,
) {
  ErrorReporter.report(error, model.rankFlow)
}
