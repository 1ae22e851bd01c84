/*
 * A keyed effect seeds the view model, subscribes to its event flow and, for new planning, fetches
 * sessions already planned. Three local flags choose which dialog, if any, is shown. The planning
 * state from the view model drives the pickers, which are rebuilt whenever its date or time
 * changes. Opening the participants screen serialises the state into the route. The schedule
 * button first writes the picker values into the state and then starts scheduling.
 */
package multiplayer.planning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.args.MultiplayerPlanningKeys
import app.navigation.screens.InvitationsScreenDestination
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.CheckScheduledSessionCoroutine
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.FetchScheduledSessionCoroutine
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerViewModel
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import navigation.NavigationController
import navigation.compose.RouteFactory

/**
 * Plans a multiplayer session on content [contentId]: a day, a time and the participants (chosen
 * on the invitations screen, whose state comes back here). An existing [multiplayerEvent] fills
 * the planning in. Scheduling (CheckScheduledSessionCoroutine) sends true back once the session is
 * posted, and offers [RetryDialog] when it fails. With no [multiplayerEvent],
 * the user's sessions already planned on this content are fetched: with any, the user is asked
 * whether to plan a new one or edit one of them, picked in [ScheduledEventsDialog].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlanningScreen(
    contentId: Int,
    currentSelectedSport: JalriliaSport,
    multiplayerEvent: MultiplayerEvent?,
    navigator: NavigationController,
    isSavingDataNavState: ResultBackNavigator<Boolean>,
    planningViewModel: ResultRecipient<InvitationsScreenDestination, MultiplayerPlanningState>,
    viewModel: MultiplayerViewModel = hiltViewModel(),
) {
    // Holds the fetched sessions. A non-empty list opens the session dialogs, and emptying it
    // closes whichever one is shown.
    var scheduled by remember { mutableStateOf(emptyList<MultiplayerEvent>()) }
    // Set when the user chooses to edit, which swaps the options dialog for the list.
    var pickScheduled by remember { mutableStateOf(false) }
    // Set when OnSessionScheduled carries an error, and shows RetryDialog.
    var failed by remember { mutableStateOf(false) }
    // A change of content or event restarts the setup and cancels the previous collector.
    LaunchedEffect(contentId, multiplayerEvent) {
        // Stored on the view model before the fetch below is started.
        viewModel.contentId = contentId
        viewModel.currentSelectedSport = currentSelectedSport
        // An existing event is mapped into the planning state, so the pickers open on its values.
        multiplayerEvent?.let { viewModel.updatePlanningState(MultiplayerPlanningState.EventMapper.fromEvent(it)) }
        // Subscribed before the fetch, as the events flow replays nothing.
        launch(start = CoroutineStart.UNDISPATCHED) {
            // Collection lasts as long as the effect. Any fetch result other than a success yields
            // an empty list, so no dialog shows.
            viewModel.eventsStateFlow.collect { event ->
                when (event) {
                    is MultiplayerViewModel.Event.OnSameVideoAlreadyScheduledSessionsFetched ->
                        scheduled = (event.data as? UiState.Success)?.data.orEmpty()
                    is MultiplayerViewModel.Event.OnSessionScheduled -> when (event.data) {
                        // Named, as navigateBack(true) would pick the overload that sends no result.
                        is UiState.Success -> isSavingDataNavState.navigateBack(result = true)
                        is UiState.Error -> failed = true
                        else -> Unit
                    }
                }
            }
        }
        // Only new planning looks for sessions already planned; editing an event skips this fetch.
        if (multiplayerEvent == null) FetchScheduledSessionCoroutine(viewModel)()
    }
    // Read during composition, because the schedule lambda runs outside it.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Checks the date and time, then posts the session; the outcome comes back as OnSessionScheduled.
    val schedule: () -> Unit = { scope.launch { CheckScheduledSessionCoroutine(viewModel, context, Ref.BooleanRef())() } }
    // Retry clears the flag and schedules again. The other two choices only close the dialog.
    if (failed) RetryDialog(
        onRetry = { failed = false; schedule() },
        onDismissRequest = { failed = false },
        onScheduleNewSession = { failed = false },
    )
    // Branch order matters: nothing shows without sessions, the options dialog comes first, and
    // the list comes only after edit is chosen.
    when {
        scheduled.isEmpty() -> Unit
        // Dismissing or choosing a new session clears the list. Choosing edit keeps the list and
        // shows it.
        !pickScheduled -> showSessionOptions(
            onDismissRequest = { scheduled = emptyList() },
            onEditCurrentSession = { pickScheduled = true },
            onScheduleNewSession = { scheduled = emptyList() },
        )
        else -> ScheduledEventsDialog(scheduled) { picked ->
            // A picked session fills the planning in; scheduling then updates it.
            picked?.let { viewModel.updatePlanningState(MultiplayerPlanningState.EventMapper.fromEvent(it)) }
            // Cleared whether a session was picked or the pick was null, so the list closes either
            // way.
            scheduled = emptyList()
        }
    }
    val state by viewModel.planningStateSource.collectAsState()
    // The invitations screen returns a whole planning state, which replaces the current one.
    planningViewModel.onNavResult { result ->
        if (result is NavResult.Value) viewModel.updatePlanningState(result.value)
    }
    // rememberDatePickerState reads its initial date only once. Keying on selectedDate rebuilds
    // the picker when the view model's date changes, while the user's edits stay in dateState
    // until Schedule is pressed.
    val dateState = key(state.selectedDate) { rememberDatePickerState(initialSelectedDateMillis = state.selectedDate) }
    // Rebuilt the same way for the time. A null hour or minute starts at 0.
    val timeState = key(state.selectedHour, state.selectedMinute, state.is24Hour) {
        rememberTimePickerState(state.selectedHour ?: 0, state.selectedMinute ?: 0, state.is24Hour)
    }

    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        DatePicker(state = dateState)
        TimePicker(state = timeState)
        // Either error flag on the state shows the single shared message.
        if (state.showDateError || state.showTimeError) {
            Text(
                text = stringResource(R.string.multiplayer_date_and_time_required),
                color = MaterialTheme.colorScheme.error,
            )
        }
        // The route carries the view model's state, not the pickers, so date or time changes made
        // since the last save are not included.
        OutlinedButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                navigator.navigateTo(
                    RouteFactory.create(
                        InvitationsScreenDestination.template + "/" + MultiplayerPlanningKeys.property.serializeValue(state)
                    )
                )
            },
        ) { Text(stringResource(R.string.planning_participants_add)) }
        // The picker values are copied into the state before schedule() runs, so scheduling starts
        // from what is on screen. selectedDateMillis is null when no day has been picked.
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                val date = dateState.selectedDateMillis
                viewModel.updatePlanningState(
                    state.copy(
                        selectedDate = date,
                        selectedHour = timeState.hour,
                        selectedMinute = timeState.minute,
                        is24Hour = timeState.is24hour,
                    )
                )
                schedule()
            },
        ) { Text(stringResource(R.string.planning_schedule)) }
    }
}
