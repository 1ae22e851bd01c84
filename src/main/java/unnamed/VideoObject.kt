package unnamed

import com.jalrilia.training.user.UserObject
import java.util.EnumMap

/**
 * The video of the older details screens: what they show of a scenic section video
 * ([com.jalrilia.api.helper.model.VideoSection]) or a coaching video ([VideoItem]), and the stream
 * URLs loaded for it, one a quality.
 */
open class VideoObject {

    enum class Quality(@JvmField val key: String) { SD("sd"), HD("hd"), FHD("fhd") }

    enum class AccessType { FREE, SUBSCRIPTION }

    open var id: Int = 0
    open var title: String? = null
    var slug: String = ""
    open var sport: String = ""
    var tags: List<String> = emptyList()
    var favorite: Boolean = false
    open var user: UserObject = UserObject()
    open var accessType: AccessType? = AccessType.SUBSCRIPTION
    open var imageUrl: String = ""
    var level: Int = 1
    open var quality: String = ""
    open var description: String = ""
    open var duration: Long = 0L
    var liked: Boolean = false
    open var likesCount: Int = 0
    var commented: Boolean = false
    open var commentsCount: Int = 0
    var finishedSessions: Int = 0
    open val videoUrls: EnumMap<Quality, String> = EnumMap(Quality::class.java)

    fun hasSdQuality(): Boolean = videoUrls.containsKey(Quality.SD)
    fun hasHdQuality(): Boolean = videoUrls.containsKey(Quality.HD)
    fun hasFhdQuality(): Boolean = videoUrls.containsKey(Quality.FHD)
}
