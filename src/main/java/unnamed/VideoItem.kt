package unnamed

import com.jalrilia.training.user.UserObject
import java.util.EnumMap

/**
 * The base of the older list and detail screens' videos (a coaching video is one): the catalogue
 * fields as the backend sends them, seen by the details screen through [VideoObject]'s names
 * (title is the name, the likes and comments counts, the large thumbnail as image, free or
 * subscription access, the URLs by quality).
 */
abstract class VideoItem(
    override var id: Int = 0,
    var hashId: String = "",
    var name: String = "",
    override var duration: Long = 0L,
    var views: Int = 0,
    var likes: Int = 0,
    var shares: Int = 0,
    var comments: Int = 0,
    var isFree: Boolean = false,
    override var sport: String = "",
    override var quality: String = "",
    override var description: String = "",
    var rating: Int = 0,
    var score: Float = 0f,
    override var user: UserObject = UserObject(),
    var width: Int = 0,
    var height: Int = 0,
    var isHd: Boolean = false,
    var isPremium: Boolean = false,
    var isNew: Boolean = false,
    var thumbnailSmall: String = "",
    var thumbnailMedium: String = "",
    var thumbnailLarge: String = "",
    var urls: EnumMap<VideoObject.Quality, String> = EnumMap(VideoObject.Quality::class.java),
    var recommendedAudio: RecommendedAudio = RecommendedAudio.NONE,
    var recommendedMode: RecommendedMode = RecommendedMode.NONE
) : VideoObject() {

    typealias UrlType = VideoObject.Quality

    enum class RecommendedAudio(val value: String) { NONE("NONE") }

    enum class RecommendedMode(val value: String) { NONE("NONE") }

    /** How many times the video was played. */
    var plays: Int = 0

    override var title: String?
        get() = name
        set(value) {
            name = value ?: ""
        }
    override var likesCount: Int
        get() = likes
        set(value) {
            likes = value
        }
    override var commentsCount: Int
        get() = comments
        set(value) {
            comments = value
        }
    override var imageUrl: String
        get() = thumbnailLarge
        set(value) {
            thumbnailLarge = value
        }
    override var accessType: AccessType?
        get() = if (isFree) AccessType.FREE else AccessType.SUBSCRIPTION
        set(value) {
            isFree = value == AccessType.FREE
        }
    override val videoUrls: EnumMap<VideoObject.Quality, String> get() = urls

    /** This video as an item of the coaching lists. */
    abstract fun toCoachingItem(): CoachingItem
}
