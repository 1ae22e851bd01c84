/*
 * Renders the challenge screen body as one scrolling column whose sections each come from a
 * separate UI state, passed to DataState together with the view model's jalriliaContext, a content
 * lambda for data and optional onEmpty and onLoading composables. The caller supplies the states,
 * and reading their values during composition ties recomposition to them. The ranking area
 * switches between rank lists plus the user's own rank and a country section, depending on the
 * selected event and rank scope. The same rankRef and listState go to every ranking section, so
 * they share one holder and one index.
 */
package app.challenge.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.compose.ChallengeCoordinator
import kotlinx.coroutines.CoroutineScope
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
import app.contentdetails.DataState
import navigation.NavigationController
import app.ranking.ui.RankType
import kotlin.jvm.internal.Ref

/**
 * Scaffold content of the challenge screen: a scrollable column with the event,
 * the trainings and either the country ranking or the rank lists.
 */
class ChallengeContentLambda(
    val viewModel: ChallengeViewModel,
    val eventState: State<UiState<EventUIState>>,
    val navigator: ChallengeCoordinator,
    val scope: CoroutineScope,
    val actions: NavigationController,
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

    /**
     * Takes the Scaffold's inner padding as its only parameter and builds every child section
     * inside a single Column.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // One value sets both the gap between sections and the trailing bottom space, so changing
        // it changes both.
        val spacing = 16f
        // The whole column scrolls as one unit, and rememberScrollState keeps the offset across
        // recompositions.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background, RectangleShape)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(spacing.dp)
        ) {
            // Event section; a new ChallengeContent is built on each recomposition and called with
            // the loaded event.
            DataState(
                viewModel.jalriliaContext, eventState.value,
                { ChallengeContent(navigator, scope, viewModel, actions, userSettings, rankState)(it) },
                onLoading = ChallengeComposables.emptyContentA
            )
            // Trainings list, which shows the icon list when empty.
            DataState(
                viewModel.jalriliaContext, trainingState.value,
                { ChallengeEventsContent(userSettings, selectedEvent, viewModel, context, actions, sport)(it) },
                onEmpty = ChallengeComposables.iconListContent,
                onLoading = ChallengeComposables.emptyContentF
            )
            // Reads the selected event once, so the null check below and the branch use the same
            // value.
            val currentEvent = selectedEvent.value
            // The country section appears only when an event is selected and the scope is COUNTRY;
            // with no event, or an event and any other scope, the rank lists are shown instead.
            if (currentEvent == null || rankScope.value != RankType.COUNTRY) {
                // When the rank list is empty, the fallback ranking content still receives the
                // same listState and rankRef.
                DataState(
                    viewModel.jalriliaContext, rankListState.value,
                    { ChallengeEventsContent2(listState, selectedEvent, rankScope, actions, rankRef)(it) },
                    onEmpty = { ChallengeRankingContent(listState, rankScope, actions, rankRef)() },
                    onLoading = ChallengeComposables.emptyContentG
                )
                // The user's own rank goes through rankRef, a plain Kotlin reference holder whose
                // writes do not by themselves trigger recomposition.
                DataState(
                    viewModel.jalriliaContext, rankState.value,
                    { ChallengeUserContent(rankRef, user, viewModel, selectedEvent, rankScope, userSettings)(it) },
                    onLoading = ChallengeComposables.emptyContentH
                )
            } else {
                // Country ranking, which also uses selectedCountry, a pair of an optional index
                // and an optional country.
                DataState(
                    viewModel.jalriliaContext, countriesState.value,
                    { RankingSectionContent(listState, selectedEvent, selectedCountry, actions, rankRef)(it) },
                    onEmpty = ChallengeComposables.emptyContentI,
                    onLoading = ChallengeComposables.emptyContentJ
                )
            }
            // Renders the event state a second time at the end with a different content
            // composable.
            DataState(
                viewModel.jalriliaContext, eventState.value, ChallengeComposables.eventStateContent,
                onLoading = ChallengeComposables.emptyContentL
            )
            // Adds the same spacing below the last section.
            Spacer(modifier = Modifier.padding(bottom = spacing.dp))
        }
    }
}
