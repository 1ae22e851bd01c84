package app.navigation.screens

import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.multiplayer.ui.DetailsLoader
import app.multiplayer.ui.MultiplayerEventContent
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
 * route) and the event's card shows once it is there. A planning saved on the planning screen
 * (true sent back) loads the event again.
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
    when (val state = pageState) {
        is UiState.Success<*> -> (state.data as? MultiplayerEvent)?.let { event ->
            Column(Modifier.fillMaxSize()) {
                Box(Modifier.weight(1f)) { MultiplayerEventContent(event, UiState.Success(event))() }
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
        else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
}
