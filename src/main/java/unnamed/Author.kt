package unnamed

/** The author of a [CoachingItem] as the older lists show it: a nickname and an avatar. */
data class Author(val id: Int, val nickname: String, val avatar: String?)
