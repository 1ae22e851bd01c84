/*
 * Continues the Play in-app review once the ReviewInfo request completes. On success it launches
 * the review flow and tracks a display event when that flow's task completes. On failure it wraps
 * the ReviewException, logs its status code and reports it to monitoring.
 */
package app.play.listeners

import android.app.Activity
import app.core.ApplicationMonitoring
import analytics.AppEvent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.jalrilia.application.ApplicationException
import logging.AppLogger

class ReviewCompleteListener(
    reviewManager: ReviewManager,
    private val activity: Activity,
    private val monitoring: ApplicationMonitoring
) : OnCompleteListener<ReviewInfo> {
    private val reviewManager: ReviewManager = reviewManager

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful){
            val reviewInfo: ReviewInfo = task.result as ReviewInfo
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            // The listener runs on any completion of the launch task, success or failure, so the
            // event is tracked in both cases.
            flow.addOnCompleteListener { monitoring.track(activity, AppEvent.APPLICATION_REVIEW_DISPLAYED) }
        } else {
            // Requires the failed task's exception to be a ReviewException; any other exception,
            // or none, makes this cast throw.
            val exception = ApplicationException("[AppReview] Unable to launch application review", task.exception as ReviewException)
            val code = (task.exception as ReviewException).statusCode
            AppLogger.log("[AppReview] Error code :${code}")
            monitoring.report(exception)
        }
    }

}
