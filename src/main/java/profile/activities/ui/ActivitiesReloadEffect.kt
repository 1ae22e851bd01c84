package profile.activities.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.coroutineScope

/** Extracted effect that triggers loading of user activities when parameters change. */
internal class ActivitiesReloadEffect(
        private val model: UserActivitiesPageViewModel,
        private val user: UserObject,
        private val currentUser: UserObject?,
        private val sport: MutableState<JalriliaSport>
) {
    suspend fun run() {
        // With no current user, the id compares as -1, so only a user whose id is -1 would count
        // as mine.
        val isMine = (currentUser?.id ?: -1) == user.id
        val uid = user.id
        val selectedSport = sport.value
        // The load runs in the caller's coroutine and run returns when it ends. Cancelling the
        // effect on a sport change cancels a load already started.
        coroutineScope {
            DayActivitiesLoader(
                    userId = uid,
                    fetchMyActivities = isMine,
                    viewModel = model,
                    selectedPeriod = "",
                    sport = selectedSport,
                )
        }
    }
}
