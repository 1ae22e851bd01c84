/*
 * Holds one video entry with its thumbnails, route figures, author, status and per-quality URLs,
 * and implements JalriliaVideoContentObject for shared content code. Gson fills it by the
 * @SerializedName keys; description, sport, urls and type have no annotation and match by field
 * name. writeToParcel and VideoCreator.createFromParcel must read and write the same fields in the
 * same order. Thumbnails go inline with no class tag. Nullable strings and parcelables rely on
 * Parcel's null markers. The urls map has its own presence flag and size prefix.
 */
package com.jalrilia.api.helper.model.multiplayer.event

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.JalriliaVideoContentObject
import com.jalrilia.common.Author
import com.jalrilia.common.Country
import com.jalrilia.common.Lang
import com.jalrilia.training.Difficulty
import com.jalrilia.training.JalriliaSport
import com.google.gson.annotations.SerializedName
import util.map.VideoQuality

data class Video(
        @SerializedName("id")
        override val id: Int,

        @SerializedName("video_id")
        val videoId: Int,

        @SerializedName("thumbnails")
        val thumbnails: Thumbnails,

        @SerializedName("name")
        override val name: String,

        @SerializedName("duration")
        val duration: Int,

        @SerializedName("distance")
        val distance: Int,

        @SerializedName("positive_slope")
        val elevationAscent: Float,

        @SerializedName("lang")
        val nativeLang: Lang?,

        @SerializedName("author")
        val author: Author,

        @SerializedName("country_start")
        var countryStart: Country?,

        @SerializedName("elevation_image_url")
        val elevationImageUrl: String?,

        @SerializedName("video_type")
        val videoType: String?,

        @SerializedName("difficulty_level")
        val difficulty: Difficulty.Level,

        @SerializedName("likes_count")
        val likesCount: Int,

        @SerializedName("status")
        override val status: JalriliaContentStatus,

        override val description: String?,

        @SerializedName("hash_id")
        override val hashId: String,

        override val sport: String?,

        override val urls: Map<VideoQuality, String>?,

        override val type: String?) : Parcelable, JalriliaVideoContentObject {

    /**
     * Delegates to the large thumbnail URL; it is not stored or parceled separately.
     */
    override val thumbnailLarge: String
        get() = thumbnails.large

    /**
     * Worked out from sport on every access, so only sport needs to be parceled.
     */
    override val jalriliaSport: JalriliaSport
        get() = JalriliaSport.fromApiField(sport)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(videoId)
        // Written inline with no class name. The reader must call Thumbnails.CREATOR directly at
        // this exact point rather than readParcelable.
        thumbnails.writeToParcel(out, flags)
        out.writeString(name)
        out.writeInt(duration)
        out.writeInt(distance)
        out.writeFloat(elevationAscent)
        // writeParcelable records null for nullLang or Country, and readParcelable gives it back
        // as null.
        out.writeParcelable(nativeLang, flags)
        out.writeParcelable(author, flags)
        out.writeParcelable(countryStart, flags)
        out.writeString(elevationImageUrl)
        out.writeString(videoType)
        out.writeParcelable(difficulty, flags)
        out.writeInt(likesCount)
        out.writeParcelable(status, flags)
        out.writeString(description)
        out.writeString(hashId)
        out.writeString(sport)
        // Copied to a local so the null check smart-casts. The layout is 0 for null, or 1, then
        // the size, then key-name and URL pairs. For example, two entries write 1, 2, name1, url1,
        // name2, url2. An empty map writes 1, 0 and reads back as an empty map, not null.
        val _urls = urls
        if (_urls == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_urls.size)
            for (entry in _urls.entries) {
                // Keys are stored by enum name, so renaming a VideoQuality constant breaks older
                // parcels.
                out.writeString(entry.key.name)
                out.writeString(entry.value)
            }
        }
        out.writeString(type)
    }

    class VideoCreator : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            val id = parcel.readInt()
            val videoId = parcel.readInt()
            // Reads the thumbnail strings in place, matching the inline write above.
            val thumbnails = Thumbnails.CREATOR.createFromParcel(parcel)
            val name = parcel.readString()
            val duration = parcel.readInt()
            val distance = parcel.readInt()
            val positiveSlope = parcel.readFloat()
            // Video's class loader is passed so Parcel can load the class named in the stream.
            val lang = parcel.readParcelable<Lang>(Video::class.java.classLoader)
            val author = parcel.readParcelable<Author>(Video::class.java.classLoader)
            val countryStart = parcel.readParcelable<Country>(Video::class.java.classLoader)
            val elevationImageUrl = parcel.readString()
            val videoType = parcel.readString()
            val difficultyLevel = parcel.readParcelable<Difficulty.Level>(Video::class.java.classLoader)
            val likesCount = parcel.readInt()
            val status = parcel.readParcelable<JalriliaContentStatus>(Video::class.java.classLoader)
            val description = parcel.readString()
            val hashId = parcel.readString()
            val sport = parcel.readString()
            val _hasUrls = parcel.readInt() != 0
            // Stays null when the flag was 0, which keeps null and empty maps distinct.
            var urls: LinkedHashMap<VideoQuality, String>? = null
            if (_hasUrls) {
                val _urlsSize = parcel.readInt()
                // LinkedHashMap keeps the entries in the order they were written.
                urls = LinkedHashMap(_urlsSize)
                for (i in 0 until _urlsSize) {
                    // valueOf throws IllegalArgumentException for a name that is not a
                    // VideoQuality constant. Each !! throws if a null string is read.
                    urls.put(VideoQuality.valueOf(parcel.readString()!!), parcel.readString()!!)
                }
            }
            val type = parcel.readString()
            // Each !! turns a null read for a non-null property into a NullPointerException here.
            // The argument order must match the primary constructor.
            return Video(id, videoId, thumbnails, name!!, duration, distance, positiveSlope, lang, author!!, countryStart,
                    elevationImageUrl, videoType, difficultyLevel!!, likesCount, status!!, description, hashId!!, sport, urls, type)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = VideoCreator()
    }
}
