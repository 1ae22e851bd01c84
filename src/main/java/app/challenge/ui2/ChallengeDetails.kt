/*
 * Hosts the challenge event screen inside a modal bottom sheet layout. It works out which event id
 * to load and collects the ChallengeViewModel's flows as Compose state. It then hands that state,
 * with the sheet state, coroutine scope and navigator, to ChallengeScreenLambda, which is built
 * and invoked at once. Loading is started by a LaunchedEffect keyed on the id, so the view model
 * is asked again whenever the id changes.
 */
package app.challenge.ui2

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.UiState
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.challenge.EventUIState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ModalSelected
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.JalriliaSport
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.StateFlow
import navigation.NavigationController
import session.LocalUser

/**
 * Details of one challenge event: the event, its trainings and its ranking. The event handed in
 * by the route shows at once; the event is then loaded by its id, which is contentId, or else the
 * id the route gives for the event's sport (deep links give one id per sport).
 */
@OptIn(ExperimentalMaterialApi::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun ChallengeScreen(
    navigator: NavigationController,
    eventUIState: EventUIState?,
    contentPath: String?,
    contentId: Int?,
    runningId: Int?,
    cyclingId: Int?,
    rowingId: Int?,
    viewModel: ChallengeViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val modalSelected = remember { mutableStateOf<ModalSelected?>(null) }
    val sport = remember { mutableStateOf(eventUIState?.sport ?: JalriliaSport.DEFAULT) }
    // contentId comes first, then the id for the current sport, then the passed event's id, then
    // -1. Any sport other than RUNNING or ROWING, DEFAULT included, takes cyclingId. Example: with
    // contentId null, sport ROWING and rowingId 7 the id is 7; with rowingId null and an event of
    // id 3 it is 3. Because sport.value is read here, changing the sport recomposes with a new id
    // when contentId is null.
    val id = contentId ?: when (sport.value) {
        JalriliaSport.RUNNING -> runningId
        JalriliaSport.ROWING -> rowingId
        else -> cyclingId
    } ?: eventUIState?.id ?: -1
    // Keyed on id, so a new id replaces this state with a fresh one holding that id, dropping any
    // value written into it since.
    val eventId = remember(id) { mutableIntStateOf(id) }
    // A plain holder, not Compose state: ChallengeUserContent writing into it recomposes nothing.
    // remember keeps the same holder across recompositions.
    val userRank = remember { Ref.ObjectRef<RankUIState?>() }
    val user = LocalUser.current

    val userSettings = viewModel.applicationState.collectAsState()
    val eventState = viewModel.event.collectAsState()
    // These flows are cast to typed StateFlows before collecting; the function's UNCHECKED_CAST
    // suppression covers the casts.
    val trainingState = (viewModel.scenicList as StateFlow<UiState<List<TrainingState>>>).collectAsState()
    val selectedEvent = viewModel.selectedEvent.collectAsState()
    val rankScope = viewModel.durationFilter.collectAsState()
    val countriesState = viewModel.ranking.collectAsState()
    val selectedCountry = viewModel.rankingPosition.collectAsState()
    val rankListState = (viewModel.participants as StateFlow<UiState<List<RankUIState>>>).collectAsState()
    val rankState = (viewModel.eventSession as StateFlow<UiState<RankUIState>>).collectAsState()

    // Runs on first composition and again each time id changes, cancelling the previous run. The
    // passed event goes along with the id.
    LaunchedEffect(id) {
        viewModel.loadEventDetails(id, eventUIState)
    }

    ModalBottomSheetLayout(
        sheetContent = ChallengeComposables.bottomSheetContent,
        sheetState = sheetState,
    ) {
        // The constructed lambda object is called right away, inside the sheet layout's content.
        ChallengeScreenLambda(
            navigator, modalSelected, scope, sheetState, viewModel, eventState, sheetState,
            userSettings, rankState, trainingState, selectedEvent, context, sport, rankScope,
            countriesState, selectedCountry, userRank, eventId, rankListState, user
        )()
    }
}
