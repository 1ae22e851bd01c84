/*
 * A user callback that ignores the user it receives.
 */
package app.ui

import com.jalrilia.training.user.UserObject

private object UserClickIgnore : (UserObject) -> Unit {
    override fun invoke(value: UserObject) {}
}
