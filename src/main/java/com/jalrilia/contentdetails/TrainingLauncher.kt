/*
 * Starts a training session or shares content. startTraining can divert to the trial screen: this
 * happens when purchase info exists, trial days remain, the settings have no start date and the
 * caller does not skip the screen. Otherwise it logs the equipment and starts the training splash
 * activity. shareContent formats a challenge URL and builds a report share intent through Reports.
 * It then shows that intent in a chooser and turns failures into a toast or a logged report.
 */
package com.jalrilia.contentdetails

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.state.ApplicationState
import com.jalrilia.trainingapps.helper.activity.play.TrainingSplashscreenActivity
import app.core.ApplicationMonitoring
import app.core.Reports
import logging.AppLogger
import navigation.NavigationController
import navigation.compose.RouteFactory
import trial.TrialDays
import java.util.Date

object TrainingLauncher {

fun startTraining(
    context: Context,
    monitoring: ApplicationMonitoring,
    navigator: NavigationController,
    applicationState: ApplicationState,
    equipment: String,
    skipTrialScreen: Boolean
) {
    val now = Date()
    // While trial days remain, the trial screen is shown first unless it is skipped
    if (!applicationState.userContext.isMissingPurchaseInfo()) {
        val remaining: Int =
            TrialDays.remaining(applicationState, now)
        if (remaining > 0) {
            // Null applicationSettings also counts as having no start date, so the trial screen
            // can still be chosen.
            if (applicationState.applicationSettings?.getStartDate() == null) {
                if (!skipTrialScreen) {
                    val remainingDays: Int =
                        TrialDays.remaining(applicationState, Date())
                    // The day count travels as a query argument, e.g. 5 remaining days gives
                    // start_trial_screen?numOfDaysForTrial=5.
                    navigator.navigateTo(
                        RouteFactory.create(
                            "start_trial_screen?numOfDaysForTrial=$remainingDays"
                        )
                    )
                    // Returning here means no training activity is started by this call.
                    return
                }
            }
        }
    }

    monitoring.log("[LaunchTraining] Equipment : $equipment")
    val intent =
        Intent(context, TrainingSplashscreenActivity::class.java)
    intent.putExtra("needAllData", true)
    context.startActivity(intent)
}

/**
 * Opens a share chooser for the content identified by [idSource].
 */
fun shareContent(
    context: Context,
    idSource: String,
    occurredReportId: Int,
    reportModelId: String,
    modelId: Reports.ReportKind,
    occurredUrlChallenge: String,
    subject: String
) {
    try {
        val reportIdStr = occurredReportId.toString()

        // occurredUrlChallenge is a format pattern whose placeholder receives idSource, e.g.
        // "c/%s" with "42" gives "c/42"; a malformed pattern throws and lands in the generic
        // catch.
        val urlChallenge = String.format(
            occurredUrlChallenge,
            idSource
        )
        val data: Reports.ReportPayload =
            Reports.ReportPayload(
                subject, reportIdStr, reportModelId, urlChallenge
            )
        val endTrainingShareIntent: Intent =
            Reports.buildReportIntent(context, modelId, data)
        val sendIntent = Intent.createChooser(
            endTrainingShareIntent,
            context.getString(R.string.share_training_end)
        )
        context.startActivity(sendIntent)
    } catch (e: ActivityNotFoundException) {
        // Reached when no app can handle the chooser; the user is told through a long toast.
        AppLogger.logger.logException(e)
        Toast.makeText(
            context,
            context.getText(R.string.errorShareText),
            Toast.LENGTH_LONG
        ).show()
    } catch (e: Exception) {
        // Any other failure, such as a format error, is logged and reported, but the user sees no
        // message.
        AppLogger.logger.error(e, "Other exception when leaving app occurs")
        AppLogger.logger.report(e)
    }
}
}
