package com.jalrilia.content

import app.quality.MediaFormat
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.training.user.UserObject
import kotlinx.parcelize.Parcelize
import util.map.VideoQuality

/**
 * A coaching video among the catalogue's videos: the video fields, with the equipment it is made
 * for ([hardware], [equipmentType]) and the language its coach speaks.
 */
@Parcelize
class VideoCoaching(
    override var id: Int = 0,
    override var hashId: String = "",
    override var name: String = "",
    var hardware: String = "",
    var equipmentType: String = "",
    var langCode: String = "",
    var langNativeName: String = "",
    override var createdAt: Long = 0,
    override var duration: Int = 0,
    override var distance: Int = 0,
    override var difficultyLevel: Int = 0,
    override var completionPercent: Int = 0,
    override var soundAvailable: Boolean = false,
    override var description: String? = "",
    override var sport: String? = "",
    override var quality: String = "",
    override var activitiesFinished: Int = 0,
    override var ratio: Float = 0f,
    override var user: UserObject = UserObject(),
    override var hasLiked: Boolean = false,
    override var hasCommented: Boolean = false,
    override var isFavorite: Boolean = false,
    override var thumbnailSmall: String = "",
    override var thumbnailMedium: String = "",
    override var thumbnailLarge: String = "",
    override var urls: MutableMap<VideoQuality, String> = mutableMapOf(),
    override var recommendedAudio: RecommendedAudio = RecommendedAudio.NONE,
    override var recommendedMode: RecommendedMode = RecommendedMode.NONE,
    override var polyline: String = "",
    override var polylineImageUrl: String = "",
    override var status: JalriliaContentStatus? = JalriliaContentStatus.PUBLIC,
    override var type: String = ContentType.COACHING.value,
    override var accessType: AccessType? = null,
    override val trainingType: TrainingType = TrainingType.SECTION,
    override var chartUrl: String? = null,
    override var downloadedQuality: MediaFormat? = null
) : VideoObject()
