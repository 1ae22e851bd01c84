/*
 * On each resume, reads the stored training rating count. At chosen counts, and when the in-app
 * review feature is enabled, it asks Play for a review flow. ReviewCompleteListener handles the
 * request's result using the manager, activity and monitoring.
 */
package app.contentdetails

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.play.listeners.ReviewCompleteListener
import app.core.ApplicationMonitoring
import com.google.android.play.core.review.ReviewManagerFactory
import com.jalrilia.contentdetails.ContentDetailsViewModel
import fe.Feature
import preferences.PreferencesHelper

class ReviewPromptObserver(
    private val context: Context,
    private val viewModel: ContentDetailsViewModel,
    private val monitoring: ApplicationMonitoring,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            val ratingCount = PreferencesHelper.getPreferences(context)
                .getInt("trainings_rating_count", 0)
            // Prompt at 10 and 50 ratings, then at every multiple of 100
            val showRating = if (ratingCount % 100 != 0) {
                ratingCount in listOf(10, 50, 100)
            } else {
                ratingCount % 100 == 0 && ratingCount > 0
            }
            if (showRating && Feature.IN_APP_REVIEW.isEnabled(viewModel.featureFlags, null)) {
                // The context must be an Activity, or this cast throws ClassCastException.
                val activity = context as Activity
                val manager = ReviewManagerFactory.create(activity)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener(
                    ReviewCompleteListener(
                        manager,
                        activity,
                        monitoring
                    )
                )
            }
        }
    }
}
