/*
 * Holds a nullable user and, when invoked as a composable, passes it unchanged to WelcomeUserInfo.
 */
package app.training.ui

import androidx.compose.runtime.Composable
import app.state.UserContext

internal class UserInfoCardHost(
    private val user: UserContext?,
) {
    @Composable
    operator fun invoke() {
        WelcomeUserInfo(user)
    }

} // UserInfoCardHost
