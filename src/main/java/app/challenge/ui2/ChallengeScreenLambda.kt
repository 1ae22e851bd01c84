/*
 * Wraps the challenge content in a Material3 Scaffold whose top bar holds the modal dialog
 * content. Every state and collaborator is passed on unchanged to ChallengeContentLambda.
 */
package app.challenge.ui2

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope
import android.content.Context
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.challenge.EventUIState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ModalSelected
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import navigation.NavigationController
import app.ranking.ui.RankType
import kotlin.jvm.internal.Ref

/**
 * Scaffold of the challenge screen with the modal top bar and the challenge content.
 */
class ChallengeScreenLambda(
    val actions: NavigationController,
    val modalSelected: MutableState<ModalSelected?>,
    val scope: CoroutineScope,
    val navigator: ChallengeCoordinator,
    val viewModel: ChallengeViewModel,
    val eventState: State<UiState<EventUIState>>,
    val backNavigator: ChallengeCoordinator,
    val userSettings: State<ApplicationState>,
    val rankState: State<UiState<RankUIState>>,
    val trainingState: State<UiState<List<TrainingState>>>,
    val selectedEvent: State<EventUIState?>,
    val context: Context,
    val sport: MutableState<JalriliaSport>,
    val rankScope: State<RankType>,
    val countriesState: State<UiState<List<RankingCountry>>>,
    val selectedCountry: State<Pair<Int?, RankingCountry?>>,
    val rankRef: Ref.ObjectRef<RankUIState?>,
    val listState: MutableIntState,
    val rankListState: State<UiState<List<RankUIState>>>,
    val user: UserObject?
) {

    @Composable
    operator fun invoke() {
        // The top bar receives modalSelected and the main navigator, while the body receives the
        // padding that the Scaffold supplies.
        Scaffold(
            topBar = { ModalDialogContent(actions, modalSelected, scope, navigator)() },
        ) {
            // Arguments are positional and must follow the constructor order of
            // ChallengeContentLambda; backNavigator fills its navigator slot.
            ChallengeContentLambda(viewModel, eventState, backNavigator, scope, actions, userSettings, rankState, trainingState, selectedEvent, context, sport, rankScope, countriesState, selectedCountry, rankRef, listState, rankListState, user)(it)
        }
    }
}
