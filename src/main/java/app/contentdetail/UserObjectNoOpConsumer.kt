/*
 * Ignores the user it receives, passed as RankingList's avatar-click handler.
 */
package app.contentdetail

import com.jalrilia.training.user.UserObject

internal object UserObjectNoOpConsumer : (UserObject) -> Unit {
    override fun invoke(it: UserObject) = Unit

}
