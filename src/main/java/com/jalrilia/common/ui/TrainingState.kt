/*
 * Holds one piece of training content as the screens see it: identity, sport, title, metrics,
 * author, social counts, media links, flags and optional workout data. It can be turned into a
 * MapModeObject, a Workout or a FavoriteState, and copyWithoutDetails drops the fields that only a
 * details screen fills. The class also moves between Android components as a Parcelable.
 * writeToParcel writes the fields in one fixed order, and TrainingStateCreator.createFromParcel
 * reads them back in exactly that order, so any field added, removed or reordered must change in
 * both places at once. Most nullable non-String fields are preceded by an int flag (0 for null, 1
 * for present), and enums travel by their constant name.
 */
package com.jalrilia.common.ui

import android.os.Parcel
import android.os.Parcelable
import app.metrics.HasDistance
import app.metrics.HasDuration
import app.metrics.HasElevation
import app.quality.MediaFormat
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.Country
import com.jalrilia.common.Lang
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.VideoObject
import com.jalrilia.content.Workout
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.metric.Measure
import com.jalrilia.training.Difficulty
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.Tag
import com.jalrilia.training.user.UserObject
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import workout.WorkoutMode
import util.map.VideoQuality
import content.ContentBase

/**
 * The three SerializedName keys tell Gson which JSON names fill accessType, recommendedAudio and
 * recommendedMode. accessType defaults to FREE only when it is omitted, so an explicit null can
 * still reach it and stays null.
 */
data class TrainingState(
    val id: Int,
    val videoId: Int? = null,
    val hashId: String? = null,
    val sport: JalriliaSport,
    val title: String,
    val contentType: ContentType,
    val thumbnail: String?,
    val thumbnailTime: Int = 0,
    override val duration: Int,
    override val distance: Int,
    val author: UserObject?,
    val country: Country? = null,
    val lang: Lang? = null,
    override val elevation: Float,
    val calories: Measure? = null,
    val workoutMode: WorkoutMode? = null,
    val difficultyLevel: Difficulty.Level? = null,
    val label: String? = null,
    val chartUrl: String? = null,
    val sectionImageUrl: String? = null,
    val mapImageUrl: String? = null,
    val isFavorite: Boolean = false,
    val hasLiked: Boolean = false,
    val hasCommented: Boolean = false,
    val soundAvailable: Boolean = false,
    val likesCount: Int = 0,
    val avg: Float = 0f,
    val commentsCount: Int = 0,
    val medias: Map<MediaFormat, String> = emptyMap(),
    val tags: List<Tag>? = null,
    val description: String? = null,
    val sessionFinishedCount: Long? = 0,
    val averageSpeed: Float = 0f,
    val completionPercent: Float = 0f,
    val downloadedQuality: MediaFormat? = null,
    val qualitiesAvailable: Set<VideoQuality> = emptySet(),
    val latLng: LatLng? = null,
    @SerializedName("access_type")
    val accessType: VideoObject.AccessType? = VideoObject.AccessType.FREE,
    val intervalData: ArrayList<Workout.IntervalData>? = null,
    val modeText: String? = null,
    val polyline: String = "",
    val status: JalriliaContentStatus = JalriliaContentStatus.PUBLIC,
    @SerializedName("recommended_audio")
    val recommendedAudio: VideoObject.RecommendedAudio? = null,
    @SerializedName("recommended_mode")
    val recommendedMode: VideoObject.RecommendedMode? = null,
) : ContentBase(sport, title, contentType), HasDuration, HasDistance, HasElevation, Parcelable {

    /** The elevation chart tinted along the bottom of a card, under the name the cards read. */
    val iconUrl: String? get() = chartUrl
    // Builds the map-mode model from a subset of fields: the content type goes as its enum name,
    // the sport as its code, and only the listed arguments are passed, so fields such as duration,
    // medias or tags do not carry over.
    fun toMapModeObject(): MapModeObject {
        val type = contentType.name
        // The right-hand description is still the nullable property here, because the local is not
        // in scope in its own initializer; null becomes "".
        val description = description.orEmpty()
        return MapModeObject(
            id,
            type,
            title,
            description,
            thumbnails = thumbnail,
            sport = sport.code,
            author = author,
            status = status,
            likesCount = likesCount,
            commentsCount = commentsCount,
            sectionImageUrl = sectionImageUrl,
            polyline = polyline,
            distance = distance,
            accessType = accessType
        )
    }

    // Same pattern as toMapModeObject, but it also passes duration, interval data, workout mode
    // and difficulty, and it leaves out polyline, distance and section image.
    fun toWorkout(): Workout {
        val type = contentType.name
        val description = description.orEmpty()
        return Workout(
            id,
            type,
            title,
            description,
            duration = duration,
            thumbnails = thumbnail,
            sport = sport.code,
            author = author,
            status = status,
            commentsCount = commentsCount,
            likesCount = likesCount,
            intervalData = intervalData,
            accessType = accessType,
            workoutMode = workoutMode,
            difficultyLevel = difficultyLevel
        )
    }

    // Keeps id, videoId, hashId, sport, title, contentType, thumbnail, duration, distance,
    // elevation, author, difficultyLevel, isFavorite, the like and comment counts, accessType and
    // status, and resets everything else to its constructor default. The one exception is
    // description, which becomes "" rather than null when it was null.
    fun copyWithoutDetails(): TrainingState = copy(
        medias = emptyMap(),
        qualitiesAvailable = emptySet(),
        thumbnailTime = 0,
        country = null,
        lang = null,
        calories = null,
        workoutMode = null,
        label = null,
        chartUrl = null,
        sectionImageUrl = null,
        mapImageUrl = null,
        hasLiked = false,
        hasCommented = false,
        soundAvailable = false,
        avg = 0f,
        tags = null,
        description = description.orEmpty(),
        sessionFinishedCount = 0,
        averageSpeed = 0f,
        completionPercent = 0f,
        downloadedQuality = null,
        latLng = null,
        intervalData = null,
        modeText = null,
        polyline = "",
        recommendedAudio = null,
        recommendedMode = null,
    )

    /** Whether a thing can be trained free or needs a subscription. */
    val availability: VideoObject.AccessType? get() = accessType

    /** Where a preview starts playing, in milliseconds: at the thumbnail's time. */
    val startPosition: Long get() = thumbnailTime * 1000L

    /**
     * Whether the details screen shows its start bar: a playlist can only be started once its
     * sections (its videos) are loaded, the other contents at once.
     */
    fun hasBottomBarContent(sectionsLoaded: Boolean): Boolean =
        sectionsLoaded || contentType != ContentType.PLAYLIST

    // Only id, content type and the favorite flag are carried, so this is all a favorite toggle
    // needs to know.
    fun toFavoriteState() = FavoriteState(id, contentType, isFavorite)

    // Each read below must match the corresponding write in writeToParcel in type and position; a
    // single mismatch shifts every later read and yields wrong values or an exception.
    class TrainingStateCreator : Parcelable.Creator<TrainingState> {
        override fun createFromParcel(parcel: Parcel): TrainingState {
            // Kotlin evaluates named arguments in the order they are written at the call site, so
            // this argument list is itself the read order. Each "readInt() == 0" is the null flag
            // written just before an optional value, and the value is read only when the flag is
            // non-zero. title and polyline use !! because writeToParcel always writes a non-null
            // String for them.
            return TrainingState(
                id = parcel.readInt(),
                videoId = if (parcel.readInt() == 0) null else parcel.readInt(),
                hashId = parcel.readString(),
                sport = JalriliaSport.CREATOR.createFromParcel(parcel),
                title = parcel.readString()!!,
                contentType = ContentType.CREATOR.createFromParcel(parcel),
                thumbnail = parcel.readString(),
                thumbnailTime = parcel.readInt(),
                duration = parcel.readInt(),
                distance = parcel.readInt(),
                author = if (parcel.readInt() == 0) null else UserObject.CREATOR.createFromParcel(parcel),
                country = if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel),
                lang = if (parcel.readInt() == 0) null else Lang.CREATOR.createFromParcel(parcel),
                elevation = parcel.readFloat(),
                calories = if (parcel.readInt() == 0) null else Measure.CREATOR.createFromParcel(parcel),
                workoutMode = if (parcel.readInt() == 0) null else WorkoutMode.valueOf(parcel.readString()!!),
                difficultyLevel = if (parcel.readInt() == 0) null else Difficulty.Level.CREATOR.createFromParcel(parcel),
                label = parcel.readString(),
                chartUrl = parcel.readString(),
                sectionImageUrl = parcel.readString(),
                mapImageUrl = parcel.readString(),
                isFavorite = parcel.readInt() != 0,
                hasLiked = parcel.readInt() != 0,
                hasCommented = parcel.readInt() != 0,
                soundAvailable = parcel.readInt() != 0,
                likesCount = parcel.readInt(),
                avg = parcel.readFloat(),
                commentsCount = parcel.readInt(),
                medias = mutableMapOf<MediaFormat, String>().apply {
                    // The leading int is the entry count, followed by count pairs of format name
                    // and URL. For example, two media are read as 2, name, url, name, url. An
                    // unknown format name makes valueOf throw.
                    repeat(parcel.readInt()) {
                        set(
                            MediaFormat.valueOf(parcel.readString()!!),
                            parcel.readString()!!
                        )
                    }
                },
                tags = if (parcel.readInt() == 0) null else {
                    // A flag of 1 followed by a count of 0 gives an empty list, which stays
                    // distinct from a flag of 0, which gives null.
                    arrayListOf<Tag>().apply {
                        repeat(parcel.readInt()) {
                            add(Tag.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                description = parcel.readString(),
                sessionFinishedCount = if (parcel.readInt() == 0) null else parcel.readLong(),
                averageSpeed = parcel.readFloat(),
                completionPercent = parcel.readFloat(),
                downloadedQuality = if (parcel.readInt() == 0) null else MediaFormat.valueOf(parcel.readString()!!),
                qualitiesAvailable = mutableSetOf<VideoQuality>().apply {
                    // There is no null flag here because the set is non-null; only the count and
                    // then each quality's name are read.
                    repeat(parcel.readInt()) {
                        add(VideoQuality.valueOf(parcel.readString()!!))
                    }
                },
                latLng = if (parcel.readInt() == 0) null else LatLng.CREATOR.createFromParcel(parcel),
                accessType = if (parcel.readInt() == 0) null else VideoObject.AccessType.valueOf(parcel.readString()!!),
                intervalData = if (parcel.readInt() == 0) null else {
                    // The interval items travel as Java-serialized objects, each read back and
                    // cast to IntervalData.
                    arrayListOf<Workout.IntervalData>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readSerializable() as Workout.IntervalData)
                        }
                    }
                },
                modeText = parcel.readString(),
                polyline = parcel.readString()!!,
                status = JalriliaContentStatus.CREATOR.createFromParcel(parcel),
                recommendedAudio = if (parcel.readInt() == 0) null else VideoObject.RecommendedAudio.valueOf(parcel.readString()!!),
                recommendedMode = if (parcel.readInt() == 0) null else VideoObject.RecommendedMode.valueOf(parcel.readString()!!)
            )
        }

        // Part of the Parcelable.Creator contract: it returns an array of nulls for Android to
        // fill.
        override fun newArray(size: Int): Array<TrainingState?> = arrayOfNulls(size)
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Example: a null videoId writes [0], while 42 writes [1, 42]. The reader uses the first
        // int to decide whether a second one follows.
        if (videoId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(videoId)
        }
        parcel.writeString(hashId)
        // sport and contentType are non-null, so they are written with no flag by their own
        // writeToParcel and read back through their CREATOR.
        sport.writeToParcel(parcel, flags)
        parcel.writeString(title)
        contentType.writeToParcel(parcel, flags)
        parcel.writeString(thumbnail)
        parcel.writeInt(thumbnailTime)
        parcel.writeInt(duration)
        parcel.writeInt(distance)
        // author, country, lang, calories and difficultyLevel each follow the same pattern: a
        // flag, then the object's own parcel form.
        if (author == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            author.writeToParcel(parcel, flags)
        }
        if (country == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            country.writeToParcel(parcel, flags)
        }
        if (lang == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lang.writeToParcel(parcel, flags)
        }
        // Floats sit in the stream exactly where the reader calls readFloat, between the int-based
        // fields.
        parcel.writeFloat(elevation)
        if (calories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            calories.writeToParcel(parcel, flags)
        }
        // The enum is written by its constant name, and the reader resolves it with valueOf, so
        // both sides must agree on the names.
        if (workoutMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(workoutMode.name)
        }
        if (difficultyLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            difficultyLevel.writeToParcel(parcel, flags)
        }
        // writeString accepts null for these nullable Strings, so they need no separate flag.
        parcel.writeString(label)
        parcel.writeString(chartUrl)
        parcel.writeString(sectionImageUrl)
        parcel.writeString(mapImageUrl)
        // Booleans are written as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(if (hasLiked) 1 else 0)
        parcel.writeInt(if (hasCommented) 1 else 0)
        parcel.writeInt(if (soundAvailable) 1 else 0)
        parcel.writeInt(likesCount)
        parcel.writeFloat(avg)
        parcel.writeInt(commentsCount)
        // Writes the size first so the reader knows how many key and value pairs follow.
        parcel.writeInt(medias.size)
        medias.forEach {
            parcel.writeString(it.key.name)
            parcel.writeString(it.value)
        }
        // A flag followed by the size, so null and empty lists survive the round trip separately.
        if (tags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            tags.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(description)
        // A Long? that defaults to 0 but can still be null, so it is flagged and written with
        // writeLong, matching the reader's readLong.
        if (sessionFinishedCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(sessionFinishedCount)
        }
        parcel.writeFloat(averageSpeed)
        parcel.writeFloat(completionPercent)
        if (downloadedQuality == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(downloadedQuality.name)
        }
        // The set is non-null, so only the size and the names are written. Because it is a set, no
        // name repeats.
        parcel.writeInt(qualitiesAvailable.size)
        qualitiesAvailable.forEach {
            parcel.writeString(it.name)
        }
        if (latLng == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            latLng.writeToParcel(parcel, flags)
        }
        // A null accessType is written as 0 and read back as null, not as the FREE default.
        if (accessType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(accessType.name)
        }
        // Each interval is written with writeSerializable, which the reader's readSerializable and
        // cast undo.
        if (intervalData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(intervalData.size)
            intervalData.forEach {
                parcel.writeSerializable(it)
            }
        }
        parcel.writeString(modeText)
        // polyline is non-null and defaults to "", which keeps the reader's !! from failing.
        parcel.writeString(polyline)
        // status is written with no flag, because it is a non-null field read through its CREATOR.
        status.writeToParcel(parcel, flags)
        // recommendedAudio and recommendedMode are written last as flag plus enum name, matching
        // the last two reads in createFromParcel.
        if (recommendedAudio == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(recommendedAudio.name)
        }
        if (recommendedMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(recommendedMode.name)
        }
    }

    // Android's Parcelable machinery looks up the creator under the name CREATOR. This companion
    // supplies it and delegates both methods to TrainingStateCreator.
    companion object CREATOR : Parcelable.Creator<TrainingState> by TrainingStateCreator()
}
