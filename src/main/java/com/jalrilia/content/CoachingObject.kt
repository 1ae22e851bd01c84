/*
 * Holds one coaching video's content record: Gson fills the fields from the JSON keys named in
 * @SerializedName, and the two unannotated properties fall back to their Kotlin names as keys.
 * toTrainingState reshapes the record into the TrainingState used by the UI layer, filling
 * defaults for absent values. Android Parcel transport runs through writeToParcel and
 * CREATOR.createFromParcel, which must write and read the same fields in the same order and with
 * the same encoding. Media lookups are handed on to the JalriliaVideoContentObject interface.
 */
package com.jalrilia.content

import android.os.Parcel
import android.os.Parcelable
import app.ContentTypeParser
import app.quality.MediaFormat
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.JalriliaVideoContentObject
import com.jalrilia.common.Country
import com.jalrilia.common.Lang
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.metric.Measure
import com.jalrilia.training.Difficulty
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.Tag
import com.jalrilia.training.user.UserObject
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.video.ThumbnailsA
import com.google.gson.annotations.SerializedName
import util.map.VideoQuality as QualityLevel
import workout.WorkoutMode

/**
 * The constructor parameters are the Parcel field order: createFromParcel passes its reads to them
 * positionally, so reordering parameters shifts every value after the change unless both Parcel
 * methods are changed with it.
 */
data class CoachingObject(
        @SerializedName("id") override val id: Int,
        @SerializedName("name") override val name: String,
        @SerializedName("description") override val description: String?,
        @SerializedName("type") override var type: String,
        @SerializedName("hash_id") override val hashId: String,
        @SerializedName("sport") override val sport: String,
        @SerializedName("access_type") private var accessType: VideoObject.AccessType?,
        @SerializedName("ratio") private val ratio: Float?,
        @SerializedName("completed_ratio") private val completedRatio: Float,
        @SerializedName("duration") private val duration: Int,
        @SerializedName("distance") private val distance: Int?,
        @SerializedName("positive_slope") private val elevation: Float?,
        @SerializedName("calories") private val calories: Measure?,
        @SerializedName("mode") private val workoutMode: WorkoutMode?,
        @SerializedName("difficulty_level") private val difficultyLevel: Difficulty.Level?,
        @SerializedName("avg_speed") private val avgSpeed: Float,
        @SerializedName("avg_power") private val avgPower: Float,
        @SerializedName("country_start") private val countryStart: Country?,
        @SerializedName("thumbnails") val thumbnailsA: ThumbnailsA?,
        @SerializedName("author") private val author: UserObject?,
        @SerializedName("quality") private val quality: String,
        @SerializedName("lang") private val lang: Lang?,
        @SerializedName("sound_available") private val soundAvailable: Boolean?,
        @SerializedName("completion_percent") private var completionPercent: Float,
        @SerializedName("qualities_available") private val qualitiesAvailable: Set<QualityLevel>?,
        @SerializedName("equipment_type") private val equipmentType: String?,
        @SerializedName("thumbnail_time") private val thumbnailTime: Int,
        @SerializedName("elevation_image_url") private val chartUrl: String?,
        @SerializedName("polyline_image_url") private val polylineUrl: String?,
        @SerializedName("has_liked") private val hasLiked: Boolean,
        @SerializedName("has_commented") private val hasCommented: Boolean,
        @SerializedName("is_favorite") private val isFavorite: Boolean,
        @SerializedName("view_count") private val viewCount: Int,
        @SerializedName("likes_count") private val likesCount: Int,
        @SerializedName("comments_count") private val commentsCount: Int,
        @SerializedName("tags") private val tags: List<Tag>,
        @SerializedName("activities_completed") private val activitiesCompleted: Long,
        @SerializedName("location_start") private val locationStart: LatLng?,
        @SerializedName("urls") override val urls: Map<QualityLevel, String>,
        override val thumbnailLarge: String,
        override val status: JalriliaContentStatus?
) : Parcelable, JalriliaVideoContentObject {
    // This is worked out again on every read through fromSport, while toTrainingState resolves the
    // same string through fromName.
    override val jalriliaSport: JalriliaSport
        get() = JalriliaSport.fromSport(sport)

    // The map is rebuilt by the interface on every access, so callers that read it repeatedly should
    // keep a local copy.
    override val medias: Map<MediaFormat, String>
        get() = super.medias

    // Only hands the call on to the interface's default implementation.
    override fun hasMediaFormat(mediaFormat: MediaFormat): Boolean = super.hasMediaFormat(mediaFormat)

    // Maps the record onto TrainingState, filling absent values with defaults: distance 0,
    // elevation 0F, an empty map image URL, an empty quality set and PUBLIC status. The thumbnail
    // is the large URL, else the default URL, else null. For example, with lang null and
    // countryStart set, country is countryStart. ratio, completedRatio, avgPower, quality,
    // soundAvailable, equipmentType, viewCount, urls and thumbnailLarge are not carried over.
    fun toTrainingState(): TrainingState = TrainingState(
            id = id,
            contentType = ContentTypeParser.parseContentType(type, ContentType.SCENIC),
            hashId = hashId,
            sport = JalriliaSport.fromName(sport),
            title = name,
            thumbnail = thumbnailsA?.largeUrl() ?: thumbnailsA?.defaultUrl(),
            thumbnailTime = thumbnailTime,
            duration = duration,
            distance = distance ?: 0,
            author = author,
            // the content language, when known, takes the place of the start country
            country = if (lang != null) Country(
                    id = lang.id,
                    code = lang.code,
                    name = lang.nativeName
            ) else countryStart,
            lang = lang,
            elevation = elevation ?: 0F,
            calories = calories,
            workoutMode = workoutMode,
            difficultyLevel = difficultyLevel,
            mapImageUrl = polylineUrl ?: "",
            chartUrl = chartUrl,
            isFavorite = isFavorite,
            hasLiked = hasLiked,
            hasCommented = hasCommented,
            likesCount = likesCount,
            commentsCount = commentsCount,
            tags = tags,
            description = description,
            sessionFinishedCount = activitiesCompleted,
            averageSpeed = avgSpeed,
            completionPercent = completionPercent,
            qualitiesAvailable = qualitiesAvailable ?: emptySet(),
            latLng = locationStart,
            accessType = accessType,
            status = status ?: JalriliaContentStatus.PUBLIC
    )

    // Every nullable field that is not a plain string is written as an int flag, 0 for absent or 1
    // for present, followed by the value only when present. Enums travel by name, and collections
    // are written as a size followed by their items. createFromParcel relies on exactly this
    // sequence, so any field added here needs the matching read at the same position.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(description)
        out.writeString(type)
        out.writeString(hashId)
        out.writeString(sport)
        // accessType is a var, so Kotlin cannot smart-cast it after the null check, which is why
        // the write below uses !!.
        if (accessType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(accessType!!.name)
        }
        if (ratio == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(ratio)
        }
        // completedRatio is non-null, so it is written without a presence flag, and the reader
        // takes the float directly.
        out.writeFloat(completedRatio)
        out.writeInt(duration)
        if (distance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(distance)
        }
        if (elevation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(elevation)
        }
        if (calories == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Nested parcelables write themselves in place, and the reader rebuilds each one with
            // that type's CREATOR, so the two sides must stay paired per type.
            calories.writeToParcel(out, flags)
        }
        if (workoutMode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Enums are stored as their constant name and read back with valueOf, which throws if
            // a constant has been renamed or removed between writing and reading.
            out.writeString(workoutMode.name)
        }
        if (difficultyLevel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            difficultyLevel.writeToParcel(out, flags)
        }
        out.writeFloat(avgSpeed)
        out.writeFloat(avgPower)
        if (countryStart == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            countryStart.writeToParcel(out, flags)
        }
        if (thumbnailsA == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            thumbnailsA.writeToParcel(out, flags)
        }
        if (author == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            author.writeToParcel(out, flags)
        }
        out.writeString(quality)
        if (lang == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            lang.writeToParcel(out, flags)
        }
        if (soundAvailable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nullable Boolean takes two ints: false is written as 1,0, true as 1,1 and null
            // as a single 0.
            out.writeInt(if (soundAvailable) 1 else 0)
        }
        out.writeFloat(completionPercent)
        // The set is flagged, then written as its size and each level name in iteration order. The
        // reader rebuilds it as a LinkedHashSet, so that order is kept.
        if (qualitiesAvailable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(qualitiesAvailable.size)
            for (item in qualitiesAvailable) {
                out.writeString(item.name)
            }
        }
        // Nullable strings need no flag, because writeString accepts null and readString returns
        // it. The reader applies !! only to the strings that are declared non-null.
        out.writeString(equipmentType)
        out.writeInt(thumbnailTime)
        out.writeString(chartUrl)
        out.writeString(polylineUrl)
        // Booleans are stored as 1 or 0, and the reader treats any non-zero value as true.
        out.writeInt(if (hasLiked) 1 else 0)
        out.writeInt(if (hasCommented) 1 else 0)
        out.writeInt(if (isFavorite) 1 else 0)
        out.writeInt(viewCount)
        out.writeInt(likesCount)
        out.writeInt(commentsCount)
        // tags is non-null, so there is only a size prefix, followed by each Tag written through
        // its own writeToParcel.
        out.writeInt(tags.size)
        for (item in tags) {
            item.writeToParcel(out, flags)
        }
        out.writeLong(activitiesCompleted)
        if (locationStart == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            locationStart.writeToParcel(out, flags)
        }
        // The map is written as its size followed by alternating key name and URL strings, and the
        // reader consumes each pair in that same order.
        out.writeInt(urls.size)
        for (item in urls.iterator()) {
            out.writeString(item.key.name)
            out.writeString(item.value)
        }
        out.writeString(thumbnailLarge)
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            status.writeToParcel(out, flags)
        }
    }

    // Returns 0, so no special content flags are reported for this object.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<CoachingObject> = object : Parcelable.Creator<CoachingObject> {
            // Every read sits inline in the constructor argument list. Kotlin evaluates those
            // arguments left to right, so the reads happen in the same order as the writes in
            // writeToParcel. Each "readInt() == 0" consumes the presence flag and reads the value
            // only when the flag is not 0.
            override fun createFromParcel(parcel: Parcel): CoachingObject {
                return CoachingObject(parcel.readInt(),  // id
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else VideoObject.AccessType.valueOf(parcel.readString()!!),  // accessType
                        if (parcel.readInt() == 0) null else parcel.readFloat(),  // ratio
                        parcel.readFloat(),  // completedRatio
                        parcel.readInt(),  // duration
                        if (parcel.readInt() == 0) null else parcel.readInt(),  // distance
                        if (parcel.readInt() == 0) null else parcel.readFloat(),  // elevation
                        if (parcel.readInt() == 0) null else Measure.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else WorkoutMode.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else Difficulty.Level.CREATOR.createFromParcel(parcel),  // difficultyLevel
                        parcel.readFloat(),  // avgSpeed
                        parcel.readFloat(),  // avgPower
                        if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel),  // countryStart
                        if (parcel.readInt() == 0) null else ThumbnailsA.CREATOR.createFromParcel(parcel),  // thumbnailsA
                        if (parcel.readInt() == 0) null else UserObject.CREATOR.createFromParcel(parcel),  // author
                        parcel.readString()!!,  // quality
                        if (parcel.readInt() == 0) null else Lang.CREATOR.createFromParcel(parcel),  // lang
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,  // soundAvailable
                        parcel.readFloat(),  // completionPercent
                        if (parcel.readInt() == 0) null else run {
                            // The size comes first and is also used as the initial capacity. Each
                            // name is then turned back into a QualityLevel with valueOf.
                            val size = parcel.readInt()
                            LinkedHashSet<QualityLevel>(size).apply {
                                repeat(size) { add(QualityLevel.valueOf(parcel.readString()!!)) }
                            }
                        },  // qualitiesAvailable
                        parcel.readString(),  // equipmentType
                        parcel.readInt(),  // thumbnailTime
                        parcel.readString(),  // chartUrl
                        parcel.readString(),  // polylineUrl
                        parcel.readInt() != 0,  // hasLiked
                        parcel.readInt() != 0,  // hasCommented
                        parcel.readInt() != 0,  // isFavorite
                        parcel.readInt(),  // viewCount
                        parcel.readInt(),  // likesCount
                        parcel.readInt(),  // commentsCount
                        run {
                            // The count is read before the items, and each Tag is rebuilt from the
                            // parcel in turn.
                            val size = parcel.readInt()
                            ArrayList<Tag>(size).apply {
                                repeat(size) { add(Tag.CREATOR.createFromParcel(parcel)) }
                            }
                        },  // tags
                        parcel.readLong(),  // activitiesCompleted
                        if (parcel.readInt() == 0) null else LatLng.CREATOR.createFromParcel(parcel),
                        run {
                            // put's arguments are also evaluated left to right, so the key string
                            // is read before the URL, matching the order in which writeToParcel
                            // wrote each entry.
                            val size = parcel.readInt()
                            LinkedHashMap<QualityLevel, String>(size).apply {
                                repeat(size) {
                                    put(QualityLevel.valueOf(parcel.readString()!!), parcel.readString()!!)
                                }
                            }
                        },
                        parcel.readString()!!,  // thumbnailLarge
                        if (parcel.readInt() == 0) null else JalriliaContentStatus.CREATOR.createFromParcel(parcel)
                )
            }

            // Android uses this to allocate typed arrays when unparcelling arrays of this type.
            // Every slot starts as null.
            override fun newArray(size: Int): Array<CoachingObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
