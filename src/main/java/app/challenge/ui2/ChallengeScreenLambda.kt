package app.challenge.ui2

import O.C1_2
import Uh.H_2
import Y.l0_2
import Y.l_2
import Y.m0_2
import Y.u1_2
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
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Scaffold of the challenge screen with the modal top bar and the challenge content.
 */
class ChallengeScreenLambda(
    val actions: NavigationController,
    val modalSelected: m0_2<ModalSelected?>,
    val scope: H_2,
    val navigator: C1_2,
    val viewModel: ChallengeViewModel,
    val eventState: u1_2<UiState<EventUIState>>,
    val backNavigator: C1_2,
    val userSettings: u1_2<ApplicationState>,
    val rankState: u1_2<UiState<RankUIState>>,
    val trainingState: u1_2<UiState<List<TrainingState>>>,
    val selectedEvent: u1_2<EventUIState?>,
    val context: Context,
    val sport: m0_2<JalriliaSport>,
    val rankScope: u1_2<RankType>,
    val countriesState: u1_2<UiState<List<RankingCountry>>>,
    val selectedCountry: u1_2<Pair<Int, RankingCountry>?>,
    val rankRef: Ref.ObjectRef<RankUIState?>,
    val listState: l0_2,
    val rankListState: u1_2<UiState<List<RankUIState>>>,
    val user: UserObject?
) : Lambda<Unit>(2), Function2<l_2, Int, Unit> {

    override fun invoke(composer: l_2, changed: Int) {
        // Only bits 0xb decide skipping: e.g. changed = 2 masks to 2, so the body can be skipped.
        if ((changed and 0xb) != 2 || !composer.h()) {
            // The modal content fills the top bar slot, and the challenge column fills the body
            // slot.
            W.s4_2.b(
                null,
                g0.b_2.b(
                    composer, 1702393915,
                    ModalDialogContent(actions, modalSelected, scope, navigator)
                ),
                null,
                null,
                null,
                0,
                0L,
                0L,
                null,
                g0.b_2.b(
                    composer, 418135120, ChallengeContentLambda(viewModel, eventState, backNavigator, scope, actions, userSettings, rankState, trainingState, selectedEvent, context, sport, rankScope, countriesState, selectedCountry, rankRef, listState, rankListState, user)
                ),
                composer,
                805306416,
                509
            )
        } else {
            // This runs only when the inputs are unchanged and composer.h() allows skipping.
            composer.E()
        }
    }
}
