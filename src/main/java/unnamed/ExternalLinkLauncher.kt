package unnamed

import com.jalrilia.training.user.UserObject

/** Hands the fetched user on to an external-link dialog's callback. */
class ExternalLinkLauncher(private val callback: ExternalLinkCallback) : UserManager.RequestListener {
    override fun onUserFetched(user: UserObject?) = callback.onUserFetched(user)
}
