/*
 * When user settings hold unsent sessions, logs their count and enqueues PostActivityWorker for
 * the first one; exceptions are recorded through application monitoring and not thrown.
 */
package profile.activities.ui

import android.content.Context
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import com.jalrilia.trainingapps.helper.workers.PostActivityWorker

internal class UnsyncedSessionsUploader(
        private val viewModel: UserActivitiesPageViewModel,
        private val context: Context
) : () -> Unit {
    override fun invoke() {
        try {
            // With an empty list, nothing is logged or enqueued.
            if (viewModel.userSettings.unsentSessions.isNotEmpty()) {
                viewModel.applicationMonitoring.log(
                    "[TrainingSession] ${viewModel.userSettings.unsentSessions.size} unsync sessions on device"
                )
                // With three unsent sessions the log says 3, yet only unsentSessions[0].id is
                // enqueued.
                PostActivityWorker.enqueue(
                    context,
                    viewModel.userSettings.unsentSessions[0].id
                )
            }
        } catch (exp: Exception) {
            viewModel.applicationMonitoring.recordException(exp)
        }
    }
}
