package common

import app.core2.Activity2

/**
 * A rider the play screen posts beside the user (one of Contributors' mates or ghosts): its name
 * and picture, and the ride it replays.
 */
class AvatarPost(val rider: Activity2) {
    val name: String? get() = rider.name
    val pictureUrl: String? get() = rider.avatarUrl
}
