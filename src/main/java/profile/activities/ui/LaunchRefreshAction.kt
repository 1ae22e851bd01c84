/*
 * Packages a page reload as a no-argument function; each invoke launches a coroutine in the given
 * scope and asks the view model to fetch the selected user's activities.
 */
package profile.activities.ui

import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchRefreshAction(
    private val scope: CoroutineScope,
    private val viewModel: UserActivitiesPageViewModel,
    private val user: UserObject?,
    private val selectedUserId: Int,
    private val pageFrom: Int,
    private val pageCount: Int,
    private val sport: JalriliaSport
) : Function0<Unit> {

    override fun invoke() {
        scope.launch {
            // A null user maps to -1, so this is false unless selectedUserId is also -1.
            val isOwnUser: Boolean = (user?.id ?: -1) == selectedUserId
            viewModel.fetchActivities(isOwnUser, selectedUserId, pageFrom, pageCount, true, sport)
        }
    }
}
