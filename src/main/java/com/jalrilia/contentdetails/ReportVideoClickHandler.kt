package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import android.content.Context
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.user.UserObject
import app.core.Reports
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles reporting a video: launches a coroutine on [scope] and passes the video details to [TrainingLauncher.shareContent].
 * @param scope Coroutine scope for launching asynchronous tasks.
 * @param context Android context passed on with the report.
 * @param trainingState Contains details of the video to be reported.
 * @param user User object for retrieving username.
 * @param session Passed to the launched coroutine.
 */
class ReportVideoClickHandler(
    private val scope: CoroutineScope,
    private val context: Context,
    private val trainingState: TrainingState,
    private val user: UserObject?,
    private val session: ModalBottomSheetState
) : () -> Unit {
    /**
     * The launched block runs on its own. shareContent below does not wait for it to finish.
     */
    override fun invoke() {
        scope.launch { RefreshSuspendLambda(session)() }

        // A null hashId is passed on as an empty string.
        val queryParameters = trainingState.hashId ?: ""
        val videoId = trainingState.id
        val title = trainingState.title
        val type = Reports.ReportKind.REPORT_VIDEO
        val str = "https://videos.example/en/watch/%1\$s"
        // A null user, or a null username, is passed on as an empty string.
        val username = user?.username ?: ""
        TrainingLauncher.shareContent(
            context,
            queryParameters,
            videoId,
            title,
            type,
            str,
            username
        )
    }
}
