package feed.ui

import com.jalrilia.training.user.UserObject

/**
 * A timestamped entry with an id and the user it concerns.
 */
interface UserEntry {
    val timestamp: Long
    val id: Int
    val user: UserObject
}
