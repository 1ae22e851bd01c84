/*
 * Callback that ignores any user, null included, shared through NO_OP.
 */
package app.ranking.ui

import com.jalrilia.training.user.UserObject

internal class NoOpUserConsumer : Function1<UserObject?, Unit> {
    override fun invoke(user: UserObject?) {}
    companion object {
        val NO_OP = NoOpUserConsumer()
    }
}
