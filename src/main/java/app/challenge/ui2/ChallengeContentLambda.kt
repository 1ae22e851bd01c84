package app.challenge.ui2

import D.x0_2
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
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import app.contentdetails.DataStateKt
import navigation.NavigationController
import app.ranking.ui.RankType
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Scaffold content of the challenge screen: a scrollable column with the event,
 * the trainings and either the country ranking or the rank lists.
 */
class ChallengeContentLambda(
    val viewModel: ChallengeViewModel,
    val eventState: u1_2<UiState<EventUIState>>,
    val navigator: C1_2,
    val scope: H_2,
    val actions: NavigationController,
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
) : Lambda<Unit>(3), Function3<x0_2, l_2, Int, Unit> {

    override fun invoke(padding: x0_2, composer: l_2, changed: Int) {
        // Only the bits under 0x51 decide skipping: e.g. changed = 0x10 gives 0x10, and the body
        // may then be skipped.
        val bitScrollFlag = changed and 0x51
        // The body is skipped only when the masked bits equal 0x10 and composer.h() is true.
        // Otherwise the column is rebuilt.
        if (bitScrollFlag != 0x10 || !composer.h()) {
            val themeColors = composer.z(W.E0_2.a_5) as W.D0_2
            val modifier = androidx.compose.ui.d_2.a_2.b
            val contentModifier = z.I0_2.c(
                androidx.compose.foundation.c_2.b(
                    androidx.compose.foundation.layout.g_2.f(modifier, 1f), themeColors.n, q0.r1_2.a
                ),
                z.I0_2.b(composer), false, 14
            )
            // The same 16f is used for the gap between children and for the bottom spacer, so both
            // change together.
            val spacing = 16f
            val arrangement = D.d_2.g(spacing)
            // Every group opened here is closed by the matching composer.I() or composer.q() at
            // the end, in reverse order. Removing one unbalances them.
            composer.v(-483455358)
            val columnMeasurePolicy = D.r_2.a(arrangement, k0.b_2.a_2.m, composer)
            composer.v(-1323940314)
            val state = composer.F()
            val composing = composer.m()
            val prefix = F0.e_2.a_2.b_5
            val set = D0.v_2.a(contentModifier)
            // Y.j_2.b() is called when the applier is not a Y.f_2.
            if (composer.i() !is Y.f_2<*>) {
                Y.j_2.b()
            }
            composer.C()
            // A new node is created with prefix only when composer.e() is true. Otherwise the
            // existing node is reused.
            if (composer.e()) {
                composer.D(prefix)
            } else {
                composer.n()
            }
            Y.y1_2.a(composer, columnMeasurePolicy, F0.e_2.a_2.e)
            Y.y1_2.a(composer, composing, F0.e_2.a_2.d_4)
            val setKeyHash = F0.e_2.a_2.f
            // Store the composite key hash on a new node or when it changed
            if (composer.e() || composer.w() != state) {
                x.H_2.a(state, composer, state, setKeyHash)
            }
            O.b_2.a(
                0, set, Y.V0_2(composer), composer, 2058660585
            )
            // The event content comes first, above the trainings and rankings.
            DataStateKt.DataStateContent(
                viewModel.dataStateHandler, eventState.value, g0.b_2.b(
                    composer, -817143327, ButtonImpl(
                        navigator, scope, viewModel, actions, userSettings, rankState
                    )
                ), null, null, AppConfig.eventFallback, composer, 196992, 24
            )
            DataStateKt.DataStateContent(
                viewModel.dataStateHandler, trainingState.value, g0.b_2.b(
                    composer, 981202995, NotificationLongClickListener(
                        userSettings, selectedEvent, viewModel, context, actions, sport
                    )
                ), AppConfig.trainingExtra, null, AppConfig.trainingFallback, composer, 200064, 16
            )
            // The value is read once, so the branch test uses a single snapshot of the selected
            // event.
            val currentEvent = selectedEvent.value
            // The country ranking shows only when an event is selected and the scope is COUNTRY.
            // Any other case shows the rank list plus the user's rank.
            if (currentEvent == null || rankScope.value != RankType.COUNTRY) {
                // Each branch opens its own group key and closes it before the footer. This keeps
                // the two layouts from sharing slots when the branch flips.
                composer.v(-1759968284)
                DataStateKt.DataStateContent(
                    viewModel.dataStateHandler, rankListState.value, g0.b_2.b(
                        composer, 550375072, ChallengeEventsContent2(
                            listState, selectedEvent, rankScope, actions, rankRef
                        )
                    ), g0.b_2.b(
                        composer, -610734591, ChallengeRankingContent(
                            listState, rankScope, actions, rankRef
                        )
                    ), null, AppConfig.rankListFallback, composer, 200064, 16
                )
                DataStateKt.DataStateContent(
                    viewModel.dataStateHandler, rankState.value, g0.b_2.b(
                        composer, -2139858988, ChallengeUserContent(
                            rankRef, user, viewModel, selectedEvent, rankScope, userSettings
                        )
                    ), null, null, AppConfig.userRankFallback, composer, 196992, 24
                )
                composer.I()
            } else {
                composer.v(-1761317745)
                DataStateKt.DataStateContent(
                    viewModel.dataStateHandler, countriesState.value, g0.b_2.b(
                        composer, -15385513, ChallengeStatus(
                            listState, selectedEvent, selectedCountry, actions, rankRef
                        )
                    ), AppConfig.countriesExtra, null, AppConfig.countriesFallback, composer, 200064, 16
                )
                composer.I()
            }
            // The footer reads eventState again, so it follows the same loading state as the top
            // event block.
            DataStateKt.DataStateContent(
                viewModel.dataStateHandler, eventState.value, AppConfig.eventFooter, null, null,
                AppConfig.eventFooterFallback, composer, 196992, 24
            )
            // This closes the column with a 16f bottom gap that matches the spacing.
            D.M0_2.a(
                composer, androidx.compose.foundation.layout.f_2.h(modifier, 0f, spacing, 1)
            )
            composer.I()
            composer.q()
            composer.I()
            composer.I()
        } else {
            composer.E()
        }
    }
}
