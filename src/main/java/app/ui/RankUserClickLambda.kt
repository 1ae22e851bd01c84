/*
 * No-argument callback passing state's user, or null when state is null, to onUserSelected.
 */
package app.ui

import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject

class RankUserClickLambda(
    val state: RankUIState?,
    val onUserSelected: (UserObject?) -> Unit,
) : () -> Unit {
    override fun invoke() = onUserSelected(state?.user)
}
