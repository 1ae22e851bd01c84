package app.challenge.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.ranking.ui.RankType
import app.ui.AuthorListItem
import app.ui.RankItem
import app.ui.RankingEmptyState
import app.ui.RankingList
import app.state.ApplicationState
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.challenge.EventUIState
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject
import kotlin.jvm.internal.Ref
import navigation.NavigationController

/**
 * The event's rank list under a title that opens the full ranking; an avatar opens that user's
 * profile and a score opens the activity.
 */
class ChallengeEventsContent2(
    private val eventId: MutableIntState,
    private val eventState: State<EventUIState?>,
    private val rankTypeState: State<RankType>,
    private val navigator: NavigationController,
    private val userRank: Ref.ObjectRef<RankUIState?>,
) {
    @Composable
    operator fun invoke(ranks: List<RankUIState>) {
        AuthorListItem(
            title = stringResource(R.string.ranking),
            onClick = RankingShareAction(eventId, rankTypeState, navigator, userRank),
        )
        RankingList(
            rankings = ranks,
            rankType = rankTypeState.value,
            onAvatarClick = UserRankingAction(navigator),
            onScoreClick = { id -> id?.let { ChallengeIdAction(navigator)(it) } },
        )
    }
}

/**
 * Shown while the event has no ranks yet: the same title, then the empty ranking row.
 */
class ChallengeRankingContent(
    private val eventId: MutableIntState,
    private val rankTypeState: State<RankType>,
    private val navigator: NavigationController,
    private val userRank: Ref.ObjectRef<RankUIState?>,
) {
    @Composable
    operator fun invoke() {
        AuthorListItem(
            title = stringResource(R.string.ranking),
            onClick = RankingShareAction(eventId, rankTypeState, navigator, userRank),
        )
        RankingEmptyState()
    }
}

/**
 * The signed-in user's own rank in the event. It is kept in [userRank], which the full-ranking
 * route carries.
 */
class ChallengeUserContent(
    private val userRank: Ref.ObjectRef<RankUIState?>,
    private val user: UserObject?,
    private val viewModel: ChallengeViewModel,
    private val eventState: State<EventUIState?>,
    private val rankTypeState: State<RankType>,
    private val appState: State<ApplicationState>,
) {
    @Composable
    operator fun invoke(rank: RankUIState) {
        userRank.element = rank
        // A user the event doesn't rank (not subscribed) has no row.
        if (rank.rank != null) RankItem(
            rankState = rank,
            rank = rank.rank,
            rankType = rankTypeState.value,
            userId = user?.id ?: 0,
        )
    }
}
