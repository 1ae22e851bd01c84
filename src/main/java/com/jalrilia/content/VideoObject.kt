package com.jalrilia.content

import android.os.Parcelable
import app.quality.MediaFormat
import com.google.gson.annotations.SerializedName
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.Difficulty
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import util.map.VideoQuality

/**
 * The base of the playable videos of the catalogue (a scenic [VideoSection], a [MapModeObject]):
 * what the lists, the detail screen and the player read of a video. [urls] holds the video's URL
 * for each quality it is available in.
 */
abstract class VideoObject(
    open var id: Int = 0,
    open var hashId: String = "",
    open var name: String = "",
    open var createdAt: Long = 0,
    open var duration: Int = 0,
    open var distance: Int = 0,
    open var difficultyLevel: Int = 0,
    open var completionPercent: Int = 0,
    open var soundAvailable: Boolean = false,
    open var description: String? = "",
    open var sport: String? = "",
    open var quality: String = "",
    open var activitiesFinished: Int = 0,
    open var ratio: Float = 0f,
    open var user: UserObject = UserObject(),
    likeCount: Int = 0,
    commentCount: Int = 0,
    open var hasLiked: Boolean = false,
    open var hasCommented: Boolean = false,
    open var isFavorite: Boolean = false,
    open var thumbnailSmall: String = "",
    open var thumbnailMedium: String = "",
    open var thumbnailLarge: String = "",
    open var urls: MutableMap<VideoQuality, String> = mutableMapOf(),
    open var recommendedAudio: RecommendedAudio = RecommendedAudio.NONE,
    open var recommendedMode: RecommendedMode = RecommendedMode.NONE,
    open var polyline: String = "",
    open var polylineImageUrl: String = "",
    open var status: JalriliaContentStatus? = JalriliaContentStatus.PUBLIC
) : Parcelable {

    enum class AccessType {
        @SerializedName("free")
        FREE,

        @SerializedName("subscription")
        SUBSCRIPTION
    }

    enum class RecommendedAudio { NONE }

    enum class RecommendedMode { NONE }

    enum class TrainingType { SECTION }

    /** FORCE sets the equipment's resistance from the video; FREE leaves it to the user. */
    enum class ControlMode { FREE, FORCE }

    typealias Quality = VideoQuality
    typealias TrainingMode = app.core.TrainingMode

    open var likesCount: Int = likeCount
    open var commentsCount: Int = commentCount
    open var type: String = ContentType.SCENIC.value
    open var accessType: AccessType? = null
    open val trainingType: TrainingType = TrainingType.SECTION
    open var chartUrl: String? = null
    open var downloadedQuality: MediaFormat? = null

    val videoUrls: Map<VideoQuality, String> get() = urls

    /** Null when the backend did not say. */
    open fun is360(): Boolean? = null

    fun isSdAvailable(): Boolean = urls.containsKey(VideoQuality.SD)
    fun isHdAvailable(): Boolean = urls.containsKey(VideoQuality.HD)
    fun isFhdAvailable(): Boolean = urls.containsKey(VideoQuality.FHD)

    val jalriliaSport: JalriliaSport get() = JalriliaSport.fromValue(sport)

    /** The list and detail state of this video. */
    open fun toContentState(): TrainingState = TrainingState(
        id = id,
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
