package com.jalrilia.content

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.common.ui.TrainingState
import androidx.annotation.Keep
import app.quality.MediaFormat
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.JalriliaVideoContentObject
import com.jalrilia.common.Country
import com.jalrilia.content.VideoObject.AccessType
import com.jalrilia.content.VideoObject.RecommendedAudio
import com.jalrilia.content.VideoObject.RecommendedMode
import com.jalrilia.content.VideoObject.TrainingType
import com.jalrilia.training.user.UserObject
import util.map.VideoQuality as QualityLevel
import com.google.gson.annotations.SerializedName

@Keep
class VideoSection(
    override var id: Int = 0,
    @SerializedName("hash_id")
    override var hashId: String = "",
    override var type: String = ContentType.SCENIC.value,
    override var name: String = "",
    override var createdAt: Long = 0,
    override var duration: Int = 0,
    @SerializedName("difficulty_level")
    override var difficultyLevel: Int = 0,
    override var completionPercent: Int = 0,
    override var soundAvailable: Boolean = false,
    override var description: String? = "",
    override var sport: String? = "",
    override var quality: String = "",

    @SerializedName("activities_completed")
    override var activitiesFinished: Int = 0,
    override var ratio: Float = 0f,
    override var user: UserObject = UserObject(),
    var likeCount: Int = 0,
    var commentCount: Int = 0,
    override var hasLiked: Boolean = false,
    override var hasCommented: Boolean = false,
    override var thumbnailSmall: String = "",
    override var thumbnailMedium: String = "",
    override var thumbnailLarge: String = "",
    override var distance: Int = 0,
    var elevationAscent: Double = 0.0,
    var climbCategory: Int = 0,
    var viewsCount: Int = 0,
    var countryStart: Country = Country(),
    @SerializedName("access_type")
    override var accessType: AccessType? = AccessType.SUBSCRIPTION,
    var avgSpeed: Double = 0.0,
    var avgPower: Int = 0,
    override var polyline: String = "",

    @SerializedName("polyline_image_url")
    override var polylineImageUrl: String = "",
    override var isFavorite: Boolean = false,
    override var urls: MutableMap<QualityLevel, String> = mutableMapOf(),
    @SerializedName("is_360") private var is360: Boolean? = false,
    override var recommendedAudio: RecommendedAudio = RecommendedAudio.NONE,
    override var recommendedMode: RecommendedMode = RecommendedMode.NONE,
    override val trainingType: TrainingType = TrainingType.SECTION,
    override var chartUrl: String? = null,
    override var downloadedQuality: MediaFormat? = null,
    override var status: JalriliaContentStatus? = JalriliaContentStatus.PUBLIC

) : VideoObject(id = id, hashId = hashId, name = name, createdAt = createdAt, duration = duration, distance = distance, difficultyLevel = difficultyLevel, completionPercent = completionPercent, soundAvailable = soundAvailable, description = description, sport = sport, quality = quality, activitiesFinished = activitiesFinished, ratio = ratio, user = user, likeCount = likeCount, commentCount = commentCount, hasLiked = hasLiked, hasCommented = hasCommented, isFavorite = isFavorite, thumbnailSmall = thumbnailSmall, thumbnailMedium = thumbnailMedium, thumbnailLarge = thumbnailLarge, urls = urls, recommendedAudio = recommendedAudio, recommendedMode = recommendedMode, polyline = polyline, polylineImageUrl = polylineImageUrl, status = status), JalriliaVideoContentObject, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoSection> = object : Parcelable.Creator<VideoSection> {

            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * [Parcelable.writeToParcel].
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel) = VideoSection(
                id = source.readInt(),
                hashId = source.readString()!!,
                type = source.readString()!!,
                name = source.readString()!!,
                createdAt = source.readLong(),
                duration = source.readInt(),
                difficultyLevel = source.readInt(),
                completionPercent = source.readInt(),
                soundAvailable = source.readInt() != 0,
                description = source.readString(),
                sport = source.readString(),
                quality = source.readString()!!,
                activitiesFinished = source.readInt(),
                ratio = source.readFloat(),
                user = UserObject.CREATOR.createFromParcel(source),
                likeCount = source.readInt(),
                commentCount = source.readInt(),
                hasLiked = source.readInt() != 0,
                hasCommented = source.readInt() != 0,
                thumbnailSmall = source.readString()!!,
                thumbnailMedium = source.readString()!!,
                thumbnailLarge = source.readString()!!,
                distance = source.readInt(),
                elevationAscent = source.readDouble(),
                climbCategory = source.readInt(),
                viewsCount = source.readInt(),
                countryStart = Country.CREATOR.createFromParcel(source),
                accessType = with(source.readInt()) { if (this == 0) null else AccessType.valueOf(source.readString()!!) },
                avgSpeed = source.readDouble(),
                avgPower = source.readInt(),
                polyline = source.readString()!!,
                polylineImageUrl = source.readString()!!,
                isFavorite = source.readInt() != 0,
                urls = mutableMapOf<QualityLevel, String>().also {
                    // The count comes first, then key and value strings in pairs. The rebuilt map
                    // keeps the order in which the pairs were written. QualityLevel.valueOf throws
                    // if a key name matches no constant.
                    repeat(source.readInt()) { _ ->
                        it[QualityLevel.valueOf(source.readString()!!)] = source.readString()!!
                    }
                },
                is360 = with(source.readInt()) { if (this == 0) null else source.readInt() != 0 },
                recommendedAudio = RecommendedAudio.valueOf(source.readString()!!),
                recommendedMode = RecommendedMode.valueOf(source.readString()!!),
                chartUrl = source.readString(),
                status = if (source.readInt() != 0) JalriliaContentStatus.CREATOR.createFromParcel(source) else null,
                downloadedQuality = with(source.readInt()) { if (this == 0) null else MediaFormat.valueOf(source.readString()!!) }
            )

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int) = arrayOfNulls<VideoSection?>(size)
        }

    }


    // This is three-state: null means the value was absent, which is distinct from false.
    override fun is360() = is360

    // Passing null is allowed and restores the "absent" state that writeToParcel encodes as a
    // single 0.
    fun set360(isThreeSixty: Boolean?) {
        this.is360 = isThreeSixty
    }

    /** The scenic video's training state (app.toTrainingState's ScenicObject branch calls it). */
    fun toTrainingState(): TrainingState = toContentState()

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [writeToParcel], the return
     * value of this method must include the
     * [CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents() = 0

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        // Parcel data carries no field names. Every write below must match createFromParcel in the
        // same order and with the same types, or every later field is read shifted.
        dest.writeInt(id)
        dest.writeString(hashId)
        dest.writeString(type)
        dest.writeString(name)
        dest.writeLong(createdAt)
        dest.writeInt(duration)
        dest.writeInt(difficultyLevel)
        dest.writeInt(completionPercent)
        // compareTo(false) encodes true as 1 and false as 0. The reader turns this back into a
        // Boolean with != 0.
        dest.writeInt(soundAvailable.compareTo(false))
        // description and sport may be null and are read without !!. The other strings are read
        // with !!, so they must stay non-null.
        dest.writeString(description)
        dest.writeString(sport)
        dest.writeString(quality)
        dest.writeInt(activitiesFinished)
        dest.writeFloat(ratio)
        // This is written inline with no null flag. createFromParcel always reads a UserObject
        // here.
        user.writeToParcel(dest, flags)
        dest.writeInt(likeCount)
        dest.writeInt(commentCount)
        dest.writeInt(hasLiked.compareTo(false))
        dest.writeInt(hasCommented.compareTo(false))
        dest.writeString(thumbnailSmall)
        dest.writeString(thumbnailMedium)
        dest.writeString(thumbnailLarge)
        dest.writeInt(distance)
        dest.writeDouble(elevationAscent)
        dest.writeInt(climbCategory)
        dest.writeInt(viewsCount)
        // Like user, this has no presence flag, so countryStart is always read back.
        countryStart.writeToParcel(dest, flags)

        // A 1 or 0 flag is written before the enum name, so null survives the round trip. For
        // example, null writes only 0, while SUBSCRIPTION writes 1 and then "SUBSCRIPTION".
        accessType?.also {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)

        dest.writeDouble(avgSpeed)
        dest.writeInt(avgPower)
        dest.writeString(polyline)
        dest.writeString(polylineImageUrl)
        dest.writeInt(isFavorite.compareTo(false))
        // The size must be written before the entries because the reader uses it as the repeat
        // count.
        dest.writeInt(urls.size)
        urls.forEach {
            dest.writeString(it.key.name)
            dest.writeString(it.value)
        }

        // Here the flag is followed by a second int for the value. Null writes 0, false writes 1,
        // 0, and true writes 1, 1.
        is360?.also {
            dest.writeInt(1)
            dest.writeInt(it.compareTo(false))
        } ?: dest.writeInt(0)
        // Enum names are read back with valueOf, so renaming a constant makes reading throw.
        dest.writeString(recommendedAudio.name)
        dest.writeString(recommendedMode.name)
        dest.writeString(chartUrl)

        // The status object is written inline only when present. The reader checks this flag
        // before calling JalriliaContentStatus.CREATOR.
        status?.also {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        
        downloadedQuality?.also {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)
    }

    /** This section as the catalogue video it is, for lists and downloads of videos. */
    fun toVideoObject(): VideoObject = this

    /** The equipment a coaching video is made for (the coaching requests give it). */
    @SerializedName("equipment_type") var equipmentType: String = ""

    /** This video as the coaching video that the coaching requests return (CoachingLoader). */
    fun toVideoCoaching() = VideoCoaching(id = id, hashId = hashId, name = name, equipmentType = equipmentType, createdAt = createdAt,
        duration = duration, distance = distance, difficultyLevel = difficultyLevel, completionPercent = completionPercent,
        soundAvailable = soundAvailable, description = description, sport = sport, quality = quality, activitiesFinished = activitiesFinished,
        ratio = ratio, user = user, hasLiked = hasLiked, hasCommented = hasCommented, isFavorite = isFavorite, thumbnailSmall = thumbnailSmall,
        thumbnailMedium = thumbnailMedium, thumbnailLarge = thumbnailLarge, urls = urls, recommendedAudio = recommendedAudio,
        recommendedMode = recommendedMode, polyline = polyline, polylineImageUrl = polylineImageUrl, status = status, accessType = accessType, chartUrl = chartUrl)
}
