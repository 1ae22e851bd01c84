/*
 * Calls fetchUserInfos on ResistanceConstants.userInfoRequest when it is set, and collects the
 * result into a UserSessionCollector carrying the token.
 */
package app.core2

suspend fun connectUser(accessToken: String, forceRefresh: Boolean) {
    ResistanceConstants.userInfoRequest?.let { apiContext ->
        val userNotification = apiContext.run {
            fetchUserInfos()

        }
        userNotification.collect(UserSessionCollector(accessToken,forceRefresh))

    }
}
