package unnamed

import com.jalrilia.training.user.UserObject

/** Hears a [UsersSearchRequest]: a page of users, or the failure. */
interface UsersSearchCallback {
    fun onUsersLoaded(usersObjectList: List<UserObject>)
    fun onError()
}
