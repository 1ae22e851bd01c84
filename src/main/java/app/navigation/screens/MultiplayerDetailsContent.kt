package app.navigation.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics.LocalApplicationMonitoring
import app.multiplayer.ui.LaunchChallengeAction
import com.jalrilia.R
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.socket.RemoteSocketProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.multiplayer.ui.DetailsLoader
import app.multiplayer.ui.MultiplayerEventContent
import app.multiplayer.ui.ChallengeLambdas
import app.multiplayer.ui.CommentsSectionContent
import app.multiplayer.ui.EmptyStateContent
import app.multiplayer.ui.StartTrainingStateAction
import app.multiplayer.ui.UserListSectionLambda
import app.ui.TrainingReporter
import app.ui.showItemCard
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.jalrilia.comment.CommentsObject
import app.ui.ErrorState
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import kotlinx.coroutines.launch
import navigation.NavigationController

/**
 * Details of the multiplayer event [id]: the view model loads it (it reads the same id from the
 * route) and the comments on its video; the first commit's parts of the screen (app.multiplayer.ui)
 * show them once they are there. A planning saved on the planning screen (true sent back) loads the
 * event again.
 */
@Composable
fun MultiplayerDetailsScreen(
    id: Int,
    navigator: NavigationController,
    workoutSelected: ResultRecipient<PlanningScreenDestination, Boolean>,
    viewModel: MultiplayerDetailsViewModel = hiltViewModel(),
) {
    val pageState by viewModel.pageStateFlow.collectAsState()
    val equipment by viewModel.state.collectAsState()
    val applicationState = viewModel.applicationState.collectAsState()
    val context = LocalContext.current
    val monitoring = LocalApplicationMonitoring.current
    workoutSelected.onNavResult { result ->
        if (result is NavResult.Value && result.value) {
            viewModel.viewModelScope.launch { DetailsLoader(viewModel)() }
        }
    }
    val comments by viewModel.dataStateFlow.collectAsState()
    // While the details show, a group ride the notifications socket announces reloads the participants.
    val socket = RemoteSocketProvider.current
    DisposableEffect(socket, viewModel) {
        val previous = socket.multiplayerListener
        socket.multiplayerListener = viewModel.callbacks
        onDispose { if (socket.multiplayerListener == viewModel.callbacks) socket.multiplayerListener = previous }
    }
    when (val state = pageState) {
        is UiState.Success<*> -> (state.data as? MultiplayerEvent)?.let { event ->
            Column(Modifier.fillMaxSize()) {
                // The first commit's parts: the status header, the event's card, its video (opening
                // the content details), its participants and the comments on its video.
                Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                    ChallengeLambdas.sessionUpdater(event)
                    MultiplayerEventContent(event, UiState.Success(event))()
                    showItemCard(
                        modifier = Modifier.padding(16.dp),
                        type = TrainingReporter.EVENT,
                        item = event.toTrainingState(event.video),
                        onClick = StartTrainingStateAction(navigator, event)
                    )
                    UserListSectionLambda(event.followers, event)(event)
                    when (val list = comments) {
                        is UiState.Success<*> -> (list.data as? List<*>)?.filterIsInstance<CommentsObject>()?.let {
                            if (it.isEmpty()) EmptyStateContent(navigator, event)() else CommentsSectionContent(navigator, event)(it)
                        }
                        is UiState.Error -> ChallengeLambdas.errorHandler(list.exception)
                        else -> ChallengeLambdas.spacedContent()
                    }
                }
                // An open event is joined through the challenge launcher; a paid video needs a
                // subscription (as on the event details), else the offers open.
                if (event.status != MultiplayerEvent.Status.DONE && event.status != MultiplayerEvent.Status.CANCELLED) {
                    val launch = LaunchChallengeAction(event, equipment, context, monitoring, navigator, applicationState)
                    Button(
                        onClick = { if (event.videoIsFree || !applicationState.value.userContext.isFree()) launch() else navigator.navigateTo(OffersScreen) },
                        modifier = Modifier.fillMaxWidth().padding(16.dp)
                    ) { Text(stringResource(R.string.train_join_now)) }
                }
            }
        }
        is UiState.Error -> ErrorState(viewModel.appConfig, state.exception)
        else -> Column(Modifier.fillMaxSize()) {
            ChallengeLambdas.headerContent()
            ChallengeLambdas.spacedContent()
        }
    }
}
