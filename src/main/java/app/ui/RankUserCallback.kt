/*
 * Passes the state's user to onUser, and skips the call when the state or its user is null.
 */
package app.ui

import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.user.UserObject

class RankUserCallback(
    private val rankState: RankUIState?,
    private val onUser: (UserObject) -> Unit,
) : () -> Unit {
    override fun invoke() {
        rankState?.user?.let(onUser)
    }
}
