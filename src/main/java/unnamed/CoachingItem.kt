package unnamed

/**
 * An entry of the older coaching lists: the entry's own fields, its [author] and the coaching
 * video it shows ([content]).
 */
data class CoachingItem(
    val id: Int,
    val hashId: String,
    val createdAt: Long,
    val sport: String,
    val title: String,
    val likesCount: Int,
    val commentsCount: Int,
    val description: String,
    val liked: Boolean,
    val type: String,
    val url: String,
    val imageUrl: String,
    val author: Author,
    val content: CoachingContent,
    val tags: List<String>,
    val nextPage: String?,
    val commented: Boolean
)
