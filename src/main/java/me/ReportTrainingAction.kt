/*
 * A no-argument callback that acts only when modelState holds details. It then launches
 * ClearFlagCoroutine for reportingState and shares the training through TrainingLauncher with
 * REPORT_TRAINING, the first session user's name and the current username.
 */
package me

import android.content.Context
import androidx.compose.runtime.MutableState
import app.core.Reports
import com.jalrilia.contentdetails.TrainingLauncher
import com.jalrilia.training.TrainingDetailsModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReportTrainingAction(
  private val modelState: MutableState<TrainingDetailsModel?>,
  private val scope: CoroutineScope,
  private val appContext: Context,
  private val userObject: UserObject?,
  private val reportingState: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    // A null model makes the call do nothing.
    modelState.value?.let { details ->
      scope.launch { ClearFlagCoroutine(reportingState)() }
      TrainingLauncher.shareContent(
        appContext,
        "",
        details.id,
        details.sessions[0].user.username,
        Reports.ReportKind.REPORT_TRAINING,
        "https://videos.example/en/watch/%1\$s",
        userObject?.username ?: "",
      )
    }
  }
}
