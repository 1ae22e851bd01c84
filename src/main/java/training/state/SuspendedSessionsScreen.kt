/*
 * Shows a full-screen, paged list of suspended training sessions driven by the uiState flow of
 * SuspendedSessionsScreenViewModel. The first page is requested once on entry, using the
 * TrainingState id and content type. Later pages are requested with loadMore true when
 * OnBottomReached fires and hasMore allows it. Depending on the state, the list shows placeholder
 * rows, one SessionItem per loaded TrainingDetailsModel keyed by its id, an ErrorState, or
 * EmptySessions. Tapping a session maps it through SessionUiModel into an ActivityCompleted for
 * onActivityCompleted, and the bottom button calls onDismiss.
 */
package training.state

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.ActivityCompleted
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.trainingConfiguration.suspendedSessions.SuspendedSessionsScreenViewModel
import com.jalrilia.training.TrainingDetailsModel
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper as PlayConfig
import app.ResourcePaginated as PagedResult
import com.jalrilia.hasMore
import com.jalrilia.onEmpty
import com.jalrilia.onError
import com.jalrilia.onLoadingOf
import com.jalrilia.onSuccess
import training.sessions.SessionItem
import training.sessions.SessionUiModel
import paging.OnBottomReached
import app.ui.ErrorState
import app.ui.Button

/**
 * View composable for suspended sessions list.
 */
@Composable
fun SuspendedSessionsScreen(
    model: SuspendedSessionsScreenViewModel = hiltViewModel(),
    trainingState: TrainingState,
    playMode: PlayConfig.PlayMode? = null,
    onCompleted: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onActivityCompleted: (ActivityCompleted) -> Unit = {},
) {
    // Collection follows the lifecycle, so flow values are gathered only while it is at least
    // STARTED, and each new value recomposes this screen.
    val sessionsState: UiState<PagedResult<TrainingDetailsModel>> by model.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // rememberSaveable keeps this flag across configuration changes and process recreation.
    var isLoadMoreDialogShown by rememberSaveable { mutableStateOf(false) }

    // Keyed on Unit, this runs once when the screen enters composition, and neither recomposition
    // nor a later trainingState value relaunches it.
    LaunchedEffect(Unit) {
        model.loadSuspendedSessions(
            trainingId = trainingState.id,
            contentType = trainingState.contentType,
            loadMore = false
        )
    }

    Box(modifier = Modifier
        .background(MaterialTheme.colorScheme.background)
        .fillMaxSize()
    ) {
        // The 50 dp bottom padding plus the list's 60 dp bottom content padding gives 110 dp. That
        // is more than the 80 dp the overlaid button takes (48 dp height plus 16 dp padding on
        // each side), so the last row can scroll clear of it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 48.dp, bottom = 50.dp)
        ) {
            Text(
                text = stringResource(R.string.play_clarification_title),
                modifier = Modifier
                    .padding(start = 16.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.titleMedium
            )

            Spacer(modifier = Modifier.height(25.dp))

            // listState is shared with OnBottomReached below, which watches this list's scroll
            // position.
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 60.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The handlers below all inspect the same sessionsState in sequence, and the list
                // holds whatever items the matching ones add.
                sessionsState.onLoadingOf(
                    of = UiState.Idle,
                    callback = {
                        spacerItem()
                    }
                )
                // Model ids serve as keys so rows keep their state when the data changes, and
                // LazyColumn throws if two loaded sessions share an id. A tap maps the tapped
                // entry through SessionUiModel again and forwards its fields, ignoring the click's
                // argument.
                sessionsState.onSuccess { page ->
                    items(
                        count = page.data.size,
                        key = { page.data[it].id }
                    ) { index ->
                        SessionItem(
                            Modifier.fillMaxWidth(),
                            SessionUiModel.from(page.data[index]),
                            onClick = { _ ->
                                val session = SessionUiModel.from(page.data[index])
                                onActivityCompleted(
                                    ActivityCompleted(
                                        id = session.id,
                                        duration = session.duration,
                                        distance = session.distance,
                                        name = session.name,
                                        timestamp = session.timestamp,
                                        trainingId = session.trainingId
                                    )
                                )
                            }
                        )
                    }
                }
                sessionsState.onError { error ->
                    item {
                        ErrorState(model.errorHandler, error)
                    }
                }
                sessionsState.onEmpty {
                    item {
                        EmptySessions(trainingState)
                    }
                }
            }
        }
        // Drawn after the Column inside the Box, the button overlays the list at the bottom edge
        // and stays fixed while the list scrolls.
        Button(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(48.dp)
                .align(Alignment.BottomCenter),
            text = stringResource(R.string.vod_clarification_button),
            icon = 2131231013,
            onClick = onDismiss,
        )
        Spacer(modifier = Modifier.padding(16.dp))
    }
    // Requests the next page once the list is scrolled near its end.
    OnBottomReached(listState, 4) {
        // The flag mirrors hasMore on each bottom hit, and a request is made only while more pages
        // remain, so reaching the end of the last page sends nothing.
        val hasMore = sessionsState.hasMore()
        isLoadMoreDialogShown = hasMore
        if (hasMore) {
            model.loadSuspendedSessions(
                trainingId = trainingState.id,
                contentType = trainingState.contentType,
                loadMore = true
            )
        }
    }
}
