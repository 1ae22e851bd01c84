/*
 * Renders a header followed by a horizontally scrolling row of progress cards for a paginated
 * state of suspended training sessions. The UiState goes to showAsyncContent, which chooses
 * between the result, loading and empty content. In the result branch, each Session is turned into
 * a SessionComponentState and drawn by ProgressCard. A header tap calls onSeeMoreClick, and a card
 * tap forwards the value it reports to onClickActivities. Each new state value is also logged.
 */
package app.badge.details

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ResourcePaginated
import app.browse.ui.showAsyncContent
import app.core.ActivityType
import app.core.AppConfig
import app.dialog.ProgressCard
import app.dialog.SessionComponentState
import app.ui.AuthorListItem
import checksum.UnitFormatter
import com.jalrilia.UiState
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.Session
import logging.Logger
import java.util.Date

@Composable
fun SuspendedSessionsSection(
    jalriliaContext: AppConfig,
    suspendedSessions: UiState<ResourcePaginated<Session>>,
    onSeeMoreClick: () -> Unit,
    onClickActivities: (sessionId: Int) -> Unit,
) {
    // rememberUpdatedState keeps the newest suspendedSessions across recompositions, so reading
    // through the delegate always yields the current value.
    val updatedSessionState by rememberUpdatedState(suspendedSessions)

    // Keyed on the state value, so the effect restarts and logs again only when a different
    // UiState arrives, not on every recomposition.
    LaunchedEffect(updatedSessionState) {
        Logger.tag("UserSuspendedSessionsSection")
        Logger.d("The updated session is $updatedSessionState")
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {

        // PaddingValues takes start, top, end and bottom in that order, giving the header 16 dp
        // sides, 40 dp above and 8 dp below.
        AuthorListItem(
            title = stringResource(R.string.suspended_training_sessions),
            onClick = onSeeMoreClick,
            padding = PaddingValues(16.dp, 40.dp, 16.dp, 8.dp),
        )

        // showAsyncContent receives the whole UiState, and only the result lambda gets the
        // unwrapped session list.
        showAsyncContent(
            config = jalriliaContext,
            resource = updatedSessionState,
            onResultListener = { listSession: List<Session> ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp)
                        .horizontalScroll(rememberScrollState())
                ) {
                    // Because of spacedBy(16.dp), this zero-size spacer and the one after the loop
                    // add a 16 dp gap before the first card and after the last card.
                    Spacer(modifier = Modifier)

                    listSession.map { session ->
                        UnitFormatter()
                        // createdAt is scaled from seconds to milliseconds for Date, so
                        // 1_700_000_000 becomes 1_700_000_000_000, and dateRun keeps the same
                        // millisecond value as a Long.
                        val date = Date(session.createdAt.toLong() * 1000)
                        val dateRun = session.createdAt.toLong() * 1000
                        val name = session.name
                        val progress = session.completionPercent
                        // Uses defaultUrl() when there is no large thumbnail, and a null result is
                        // replaced by an empty string when the state is built.
                        val imageUrl = session.thumbnails.large ?: session.thumbnails.defaultUrl()
                        val distance = UnitFormatter.getDistanceStringAndUnit(session.distance, true)
                        val duration = UnitFormatter.getDurationStringAndUnit(session.duration.toInt())
                        val mode = ActivityType.fromValue(session.mode)
                        // The sport name is resolved to a JalriliaSport, whose icon resource
                        // becomes the card's equipment icon.
                        val icon = JalriliaSport.fromName(session.sport).iconRes
                        val runDuration = session.duration.toFloat()
                        val runDistance = session.distance
                        val calories = 0
                        val allRuns = 0L
                        val runTrainingMode = session.mode

                        // A missing completionPercent becomes 0 progress, so the card state never
                        // carries a null progress or a null illustration URI.
                        val sessionState = SessionComponentState(
                            id = session.id,
                            activityId = session.activityId,
                            startedDate = date,
                            createdAtDate = dateRun,
                            title = name,
                            progress = progress ?: 0,
                            illustrationUri = imageUrl ?: "",
                            distanceAndUnit = distance,
                            durationAndUnit = duration,
                            trainingMode = mode,
                            equipmentTypeIconRes = icon,
                            duration = runDuration,
                            distance = runDistance,
                            accumulatedWatts = calories,
                            videoResumeTime = allRuns,
                            mode = runTrainingMode
                        )
                        // The card's click callback hands back a value that is passed straight to
                        // onClickActivities, whose parameter is a session id.
                        ProgressCard(
                            state = sessionState,
                        ) { onClickActivities(it) }
                    }
                    Spacer(modifier = Modifier)
                }
            },
            loadingContent = {
                ContentLambdas.activityCompletedLambda()
            },
            emptyContent = {
                ContentLambdas.emptyStateLambda()
            }
        )
    }
}
