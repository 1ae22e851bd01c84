/*
 * Describes a map-mode training item as a VideoObject that Gson fills from JSON and that travels
 * through an Android Parcel. Constructor fields carry the JSON payload. The video-only properties
 * in the body sit at fixed defaults and are never parceled, so after a Parcel round trip they come
 * back at those defaults. writeToParcel and CREATOR.createFromParcel walk the same constructor
 * fields in the same order, so the two must change together. toContentState turns the item into
 * the TrainingState the UI uses.
 */
package com.jalrilia.content

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.ContentTypeParser
import com.google.gson.annotations.SerializedName
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.Country
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.Difficulty
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject

/**
 * Keeps the class from being stripped or renamed by code shrinking. This matters because fields
 * without SerializedName, such as id, name, min and polyline, are matched to JSON by their field
 * names.
 */
@Keep
data class MapModeObject(
    override var id: Int,
    @SerializedName("type") override var type: String = ContentType.MAP_MODE.type,
    override var name: String = "",
    override var description: String? = "",
    var thumbnails: String? = null,
    override var sport: String? = "",
    @SerializedName("author") val author: UserObject? = null,
    override var status: JalriliaContentStatus? = JalriliaContentStatus.PUBLIC,
    @SerializedName("comments_count") override var commentsCount: Int = 0,
    @SerializedName("likes_count") override var likesCount: Int = 0,
    @SerializedName("section_image_url") var sectionImageUrl: String? = null,
    @SerializedName("dislikes_count") val dislikesCount: Int? = null,
    val min: Float? = null,
    val max: Float? = null,
    val avg: Float? = null,
    @SerializedName("country_start") val countryStart: Country? = null,
    @SerializedName("access_type") override var accessType: VideoObject.AccessType? = null,
    @SerializedName("activities_completed") val activitiesCompleted: Int? = null,
    @SerializedName("is_favorite") override var isFavorite: Boolean = false,
    @SerializedName("completion_percent") override var completionPercent: Int = 0,
    @SerializedName("has_liked") override var hasLiked: Boolean = false,
    @SerializedName("has_disliked") val hasDisliked: Boolean? = false,
    @SerializedName("has_commented") override var hasCommented: Boolean = false,
    override var polyline: String = "",
    override var distance: Int = 0,
    @SerializedName("positive_slope") val positiveSlope: Float? = null
) : VideoObject(), Parcelable {

    // The video properties a map mode object doesn't take in its constructor, at their defaults.
    override var hashId: String = ""
    override var createdAt: Long = 0
    override var duration: Int = 0
    override var difficultyLevel: Int = 0
    override var soundAvailable: Boolean = false
    override var quality: String = ""
    override var activitiesFinished: Int = 0
    override var ratio: Float = 0f
    // A fresh empty UserObject kept apart from the author field. toContentState reads author, not
    // this.
    override var user: UserObject = UserObject()
    override var thumbnailSmall: String = ""
    override var thumbnailMedium: String = ""
    override var thumbnailLarge: String = ""
    override var urls: MutableMap<util.map.VideoQuality, String> = mutableMapOf()
    override var recommendedAudio: RecommendedAudio = RecommendedAudio.NONE
    override var recommendedMode: RecommendedMode = RecommendedMode.NONE
    override var polylineImageUrl: String = ""
    // A val, so every map mode object reports SECTION as its training type.
    override val trainingType: TrainingType = TrainingType.SECTION
    override var chartUrl: String? = null
    override var downloadedQuality: app.quality.MediaFormat? = null

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is how Android's Parcelable machinery
         * finds it by name.
         */
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<MapModeObject> = object : Parcelable.Creator<MapModeObject> {
            // Each read mirrors a write in writeToParcel. For example, a null author writes only a
            // 0, the read sees 0 and yields null, and no UserObject bytes are consumed. type, name
            // and polyline are written from non-null Strings, so the `!!` holds only while both
            // sides stay aligned; any shift in order makes these reads misparse or throw.
            override fun createFromParcel(parcel: Parcel) = MapModeObject(
                id = parcel.readInt(),
                type = parcel.readString()!!,
                name = parcel.readString()!!,
                description = parcel.readString(),
                thumbnails = parcel.readString(),
                sport = parcel.readString(),
                author = if (parcel.readInt() == 0) null else UserObject.CREATOR.createFromParcel(parcel),
                status = if (parcel.readInt() == 0) null else JalriliaContentStatus.CREATOR.createFromParcel(parcel),
                commentsCount = parcel.readInt(),
                likesCount = parcel.readInt(),
                sectionImageUrl = parcel.readString(),
                dislikesCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                min = if (parcel.readInt() == 0) null else parcel.readFloat(),
                max = if (parcel.readInt() == 0) null else parcel.readFloat(),
                avg = if (parcel.readInt() == 0) null else parcel.readFloat(),
                countryStart = if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel),
                accessType = if (parcel.readInt() == 0) null else VideoObject.AccessType.valueOf(parcel.readString()!!),
                activitiesCompleted = if (parcel.readInt() == 0) null else parcel.readInt(),
                isFavorite = parcel.readInt() != 0,
                completionPercent = parcel.readInt(),
                hasLiked = parcel.readInt() != 0,
                hasDisliked = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                hasCommented = parcel.readInt() != 0,
                polyline = parcel.readString()!!,
                distance = parcel.readInt(),
                positiveSlope = if (parcel.readInt() == 0) null else parcel.readFloat()
            )

            // Called by the framework to size typed arrays when unparceling lists of this type.
            override fun newArray(size: Int): Array<MapModeObject?> = arrayOfNulls(size)
        }
    }

    // Maps fields to TrainingState with fallbacks. A null sport gives UNKNOWN, a null
    // positiveSlope gives 0f elevation, a null activitiesCompleted gives 0, and a null status
    // gives PUBLIC.
    override fun toContentState(): TrainingState {
        // duration and difficultyLevel come from the body properties, which default to 0. The
        // difficulty is the first Difficulty.Level whose level equals that number, or null when
        // none does.
        return TrainingState(
            id = id,
            sport = sport?.let { JalriliaSport.fromTypeOrDefault(it) } ?: JalriliaSport.UNKNOWN,
            title = name,
            contentType = ContentTypeParser.parseContentType(type, ContentType.MAP_MODE),
            thumbnail = thumbnails,
            duration = duration,
            distance = distance,
            author = author,
            country = countryStart,
            elevation = positiveSlope ?: 0f,
            difficultyLevel = Difficulty.Level.values().firstOrNull { it.level == difficultyLevel },
            sectionImageUrl = sectionImageUrl,
            isFavorite = isFavorite,
            hasLiked = hasLiked,
            likesCount = likesCount,
            description = description,
            sessionFinishedCount = activitiesCompleted?.toLong() ?: 0,
            completionPercent = completionPercent.toFloat(),
            accessType = accessType,
            polyline = polyline,
            status = status ?: JalriliaContentStatus.PUBLIC
        )
    }

    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Field order here is the wire format that createFromParcel reads back, so any field added
        // or moved must change in both places.
        out.writeInt(id)
        out.writeString(type)
        out.writeString(name)
        // description, thumbnails and sport are nullable but need no presence flag, because
        // Parcel.writeString encodes null and readString returns it.
        out.writeString(description)
        out.writeString(thumbnails)
        out.writeString(sport)
        // The local copy lets the null check smart-cast before the value is written.
        val author = this.author
        if (author == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The author's own fields follow the flag inline and are read back by
            // UserObject.CREATOR.
            author.writeToParcel(out, flags)
        }
        // status is a var, so the local copy is needed for the smart cast to compile.
        val status = this.status
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            status.writeToParcel(out, flags)
        }
        out.writeInt(commentsCount)
        out.writeInt(likesCount)
        // Nullable string written without a flag, for the same reason as description.
        out.writeString(sectionImageUrl)
        val dislikesCount = this.dislikesCount
        if (dislikesCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(dislikesCount)
        }
        val min = this.min
        if (min == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(min)
        }
        val max = this.max
        if (max == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(max)
        }
        val avg = this.avg
        if (avg == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(avg)
        }
        val countryStart = this.countryStart
        if (countryStart == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            countryStart.writeToParcel(out, flags)
        }
        val accessType = this.accessType
        if (accessType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Written by constant name and restored with valueOf, so renaming an AccessType
            // constant breaks reading an existing parcel with IllegalArgumentException.
            out.writeString(accessType.name)
        }
        val activitiesCompleted = this.activitiesCompleted
        if (activitiesCompleted == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(activitiesCompleted)
        }
        // Booleans travel as 1 or 0 and are read back as `!= 0`.
        out.writeInt(if (isFavorite) 1 else 0)
        out.writeInt(completionPercent)
        out.writeInt(if (hasLiked) 1 else 0)
        val hasDisliked = this.hasDisliked
        if (hasDisliked == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A nullable boolean takes two ints: false writes 1 then 0, and null writes a single
            // 0.
            out.writeInt(if (hasDisliked) 1 else 0)
        }
        out.writeInt(if (hasCommented) 1 else 0)
        out.writeString(polyline)
        out.writeInt(distance)
        val positiveSlope = this.positiveSlope
        if (positiveSlope == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Last field written, matching the last read in createFromParcel.
            out.writeFloat(positiveSlope)
        }
    }

    // Returns 0 because the parcel holds no file descriptors.
    override fun describeContents(): Int = 0
}
