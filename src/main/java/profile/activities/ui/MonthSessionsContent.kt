/*
 * Renders one page of sessions as a composable lambda. Each Session in the received page's data
 * becomes a session card whose action opens that session. After the cards, a BackButton appears
 * only while the shared sessions state reports more data. The button's action is a
 * LaunchRefreshAction built from the captured view model, user, paging and sport values. The
 * dirty-flag check lets Compose skip the whole body.
 */
package profile.activities.ui

import Uh.H_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.Session
import com.jalrilia.training.user.UserObject
import feed.ui.renderSessionCard
import navigation.NavigationController

class MonthSessionsContent(
    val sessionActions: NavigationController,
    val sessionsState: State<com.jalrilia.UiState<app.ResourcePaginated<Session>>>,
    val navigator: H_2,
    val activitiesViewModel: UserActivitiesPageViewModel,
    val user: com.jalrilia.training.user.UserObject,
    val pageIndex: Int,
    val pageSize: Int,
    val sportCode: Int,
    val sport: com.jalrilia.training.JalriliaSport,
) : Function3<app.ResourcePaginated<Session>, Composer, Int, Unit> {
    public override operator fun invoke(
        trainingLogMonth: app.ResourcePaginated<Session>,
        composer: Composer,
        changed: Int,
    ) {
        // Skips recomposition when the month is unchanged and the composer allows skipping.
        val dirty = if ((changed and 0xe) == 0) {
            // With changed = 0, dirty becomes 4 if the composer sees a new trainingLogMonth and 2
            // otherwise; for 2, dirty and 0x5b is 2, so skipping also needs bit 16 set by the
            // caller.
            changed or (if (composer.changed(trainingLogMonth)) 4 else 2)
        } else {
            changed
        }
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The group brackets the variable number of cards and must stay paired with
            // endReplaceableGroup below, including when data is empty and no card is drawn.
            composer.startReplaceableGroup(597509233)
            val sessions: List<Session> = trainingLogMonth.data
            for (element in sessions) {
                val session: Session = element
                renderSessionCard(
                    session = session,
                    sessionActions,
                    false,
                    action = OpenSessionAction(
                        sessionActions = sessionActions,
                        session = session,
                    ),
                    composer,
                    8,
                    4,
                )
            }
            composer.endReplaceableGroup()
            // hasMore is read from sessionsState, not from the page passed to invoke.
            if (sessionsState.value.hasMore) {
                BackButton(
                    action = LaunchRefreshAction(
                        coroutineScope = navigator,
                        activitiesViewModel = activitiesViewModel,
                        user = user,
                        pageIndex = pageIndex,
                        pageSize = pageSize,
                        sportCode = sportCode,
                        sport = sport,
                    ),
                    composer,
                    0,
                )
            }
        }
    }
}
