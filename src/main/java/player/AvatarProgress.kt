package player

import common.AvatarPost

/** Where a posted rider is along the route. */
object AvatarProgress {
    /** The metres [post]'s rider had ridden [seconds] into the ride; 0 without a point there. */
    fun distanceAt(seconds: Int, post: AvatarPost): Int =
        post.rider.dataByPosition?.get(seconds)?.distance?.toInt() ?: 0
}
