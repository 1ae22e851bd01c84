/*
 * Describes a playable video of the catalogue and turns it into the state the lists and the detail
 * screen show. The class is abstract: the constructor's values go unused except the like and
 * comment counts, and subclasses such as VideoCoaching supply every abstract property with their
 * own storage. The methods below derive their answers from those properties on each call, chiefly
 * from [urls], whose keys say which qualities exist. [toContentState] copies the properties into a
 * TrainingState, filling gaps with defaults.
 */
package com.jalrilia.content

import android.os.Parcelable
import app.quality.MediaFormat
import com.google.gson.annotations.SerializedName
import com.jalrilia.ContentType
import com.jalrilia.JalriliaVideoContentObject
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.Difficulty
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import util.map.VideoQuality

/**
 * The base of the playable videos of the catalogue (a scenic [VideoSection], a [MapModeObject]):
 * what the lists, the detail screen and the player read of a video. [urls] holds the video's URL
 * for each quality it is available in. The properties hold no field here: each subclass keeps
 * its own, so Gson finds one JSON field of a name per class; the constructor's values are the
 * subclasses' own.
 */
@Suppress("UNUSED_PARAMETER")
abstract class VideoObject(
    id: Int = 0,
    hashId: String = "",
    name: String = "",
    createdAt: Long = 0,
    duration: Int = 0,
    distance: Int = 0,
    difficultyLevel: Int = 0,
    completionPercent: Int = 0,
    soundAvailable: Boolean = false,
    description: String? = "",
    sport: String? = "",
    quality: String = "",
    activitiesFinished: Int = 0,
    ratio: Float = 0f,
    user: UserObject = UserObject(),
    likeCount: Int = 0,
    commentCount: Int = 0,
    hasLiked: Boolean = false,
    hasCommented: Boolean = false,
    isFavorite: Boolean = false,
    thumbnailSmall: String = "",
    thumbnailMedium: String = "",
    thumbnailLarge: String = "",
    urls: MutableMap<VideoQuality, String> = mutableMapOf(),
    recommendedAudio: RecommendedAudio = RecommendedAudio.NONE,
    recommendedMode: RecommendedMode = RecommendedMode.NONE,
    polyline: String = "",
    polylineImageUrl: String = "",
    status: JalriliaContentStatus? = JalriliaContentStatus.PUBLIC
) : Parcelable, JalriliaVideoContentObject {

    /**
     * Gson reads the lowercase JSON strings named in the SerializedName annotations into these
     * constants.
     */
    enum class AccessType {
        @SerializedName("free")
        FREE,

        @SerializedName("subscription")
        SUBSCRIPTION
    }

    /**
     * Each of these one-constant enums also gives the default for its property, here and in
     * VideoCoaching.
     */
    enum class RecommendedAudio { NONE }

    enum class RecommendedMode { NONE }

    enum class TrainingType { SECTION }

    /** FORCE sets the equipment's resistance from the video; FREE leaves it to the user. */
    enum class ControlMode { FREE, FORCE }

    /**
     * Lets callers write VideoObject.Quality and VideoObject.TrainingMode for the outer types.
     */
    typealias Quality = VideoQuality
    typealias TrainingMode = app.core.TrainingMode

    /**
     * The members marked override come from JalriliaVideoContentObject; the rest belong to this
     * class alone.
     */
    abstract override var id: Int
    abstract override var hashId: String
    abstract override var name: String
    abstract var createdAt: Long
    abstract var duration: Int
    abstract var distance: Int
    /**
     * [toContentState] looks this number up among the Difficulty.Level values; a number that
     * matches none gives a null level.
     */
    abstract var difficultyLevel: Int
    abstract var completionPercent: Int
    abstract var soundAvailable: Boolean
    abstract override var description: String?
    abstract override var sport: String?
    abstract var quality: String
    /**
     * Widened to Long as the state's finished-session count; completionPercent likewise becomes a
     * Float.
     */
    abstract var activitiesFinished: Int
    abstract var ratio: Float
    abstract var user: UserObject
    abstract var hasLiked: Boolean
    abstract var hasCommented: Boolean
    abstract var isFavorite: Boolean
    abstract var thumbnailSmall: String
    abstract var thumbnailMedium: String
    /**
     * The only thumbnail [toContentState] passes on; the small and medium ones are not used there.
     */
    abstract override var thumbnailLarge: String
    /**
     * Its keys become the state's available qualities and drive the three availability checks
     * below.
     */
    abstract override var urls: MutableMap<VideoQuality, String>
    abstract var recommendedAudio: RecommendedAudio
    abstract var recommendedMode: RecommendedMode
    abstract var polyline: String
    abstract var polylineImageUrl: String
    /**
     * Null is read as PUBLIC when the state is built.
     */
    abstract override var status: JalriliaContentStatus?
    abstract override var type: String
    /**
     * Null when the video has no access type; the state receives it unchanged.
     */
    abstract var accessType: AccessType?
    abstract val trainingType: TrainingType
    abstract var chartUrl: String?
    abstract var downloadedQuality: MediaFormat?
    open var likesCount: Int = likeCount
    open var commentsCount: Int = commentCount

    /**
     * Returns the same map as [urls] under a read-only type, so later changes to [urls] show
     * through it.
     */
    val videoUrls: Map<VideoQuality, String> get() = urls

    /** Null when the backend did not say. */
    open fun is360(): Boolean? = null

    /**
     * Only the key is checked: a quality mapped to an empty URL still counts as available.
     */
    fun isSdAvailable(): Boolean = urls.containsKey(VideoQuality.SD)
    fun isHdAvailable(): Boolean = urls.containsKey(VideoQuality.HD)
    fun isFhdAvailable(): Boolean = urls.containsKey(VideoQuality.FHD)

    /**
     * Recomputed from [sport] on every read, so a changed sport is seen at once.
     */
    override val jalriliaSport: JalriliaSport get() = JalriliaSport.fromValue(sport)

    /** The list and detail state of this video. */
    open fun toContentState(): TrainingState = TrainingState(
        id = id,
        videoId = id,
        hashId = hashId,
        sport = jalriliaSport,
        title = name,
        contentType = ContentType.entries.firstOrNull { it.value == type } ?: ContentType.SCENIC,
        thumbnail = thumbnailLarge,
        duration = duration,
        distance = distance,
        author = user,
        elevation = 0f,
        difficultyLevel = Difficulty.Level.entries.firstOrNull { it.value == difficultyLevel },
        chartUrl = chartUrl,
        isFavorite = isFavorite,
        hasLiked = hasLiked,
        hasCommented = hasCommented,
        soundAvailable = soundAvailable,
        likesCount = likesCount,
        commentsCount = commentsCount,
        description = description,
        sessionFinishedCount = activitiesFinished.toLong(),
        completionPercent = completionPercent.toFloat(),
        downloadedQuality = downloadedQuality,
        qualitiesAvailable = urls.keys,
        accessType = accessType,
        polyline = polyline,
        status = status ?: JalriliaContentStatus.PUBLIC,
        recommendedAudio = recommendedAudio,
        recommendedMode = recommendedMode
    )
}
