/*
 * Describes one recorded training session as Gson reads it from JSON and moves it between Android
 * components as a Parcel. writeToParcel emits the fields in declaration order and hands the
 * training-data, thumbnail, user and country objects to their own writers. SessionCreator reads
 * the values back in that order and passes them positionally to the constructor. A parcel holds no
 * field names, so adding, removing or reordering a field on only one side shifts and misreads
 * every later value.
 */
package com.jalrilia.training

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.common.Country
import com.jalrilia.training.user.UserObject
import com.jalrilia.video.ThumbnailsA
import com.google.gson.annotations.SerializedName

/**
 * likesCount is the only var, so it is the one field that can change after parsing or unparceling;
 * the two private fields still take part in equality, hashing, toString and the parcel.
 */
data class Session(
    @SerializedName("id")
    val id: Int,
    @SerializedName("activity_id")
    val activityId: Int,
    @SerializedName("comments_count")
    val commentsCount: Int,
    @SerializedName("created_at")
    val createdAt: Int,
    @SerializedName("decathlon_id")
    private val decathlonId: String?,
    @SerializedName("distance")
    val distance: Int,
    @SerializedName("duration")
    val duration: Double,
    @SerializedName("equipment_type")
    val equipmentType: String,
    @SerializedName("has_commented")
    val hasCommented: Boolean,
    @SerializedName("has_liked")
    val hasLiked: Boolean,
    @SerializedName("elevation_image_url")
    val chartUrl: String?,
    @SerializedName("interval_id")
    private val intervalId: String?,
    @SerializedName("is_multiplayer")
    val isMultiplayer: Boolean,
    @SerializedName("likes_count")
    var likesCount: Int,
    @SerializedName("mode")
    val mode: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("polyline_image_url")
    val polylineImageUrl: String?,
    @SerializedName("power")
    val power: JalriliaTrainingData,
    @SerializedName("ratio")
    val ratio: Double,
    @SerializedName("speed")
    val speed: JalriliaTrainingData,
    @SerializedName("sport")
    val sport: String?,
    @SerializedName("status")
    val status: String,
    @SerializedName("thumbnails")
    val thumbnails: ThumbnailsA,
    @SerializedName("user")
    val user: UserObject,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("video_id")
    val videoId: Int,
    @SerializedName("countryStart")
    val countryStart: Country?,
    @SerializedName("completion_percent")
    val completionPercent: Int?
) : Parcelable {

    // Folds every constructor field in declaration order as result = 31 * result + field hash,
    // with 0 for a null nullable field; for example, id 1 and activityId 2 give 33 after the
    // second step. Because likesCount is mixed in, changing it changes the hash, so a Session used
    // as a hash key must be removed before the count changes and added again afterwards.
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + activityId
        result = 31 * result + commentsCount
        result = 31 * result + createdAt
        result = 31 * result + (decathlonId?.hashCode() ?: 0)
        result = 31 * result + distance
        result = 31 * result + duration.hashCode()
        result = 31 * result + equipmentType.hashCode()
        result = 31 * result + hasCommented.hashCode()
        result = 31 * result + hasLiked.hashCode()
        result = 31 * result + (chartUrl?.hashCode() ?: 0)
        result = 31 * result + (intervalId?.hashCode() ?: 0)
        result = 31 * result + isMultiplayer.hashCode()
        result = 31 * result + likesCount
        result = 31 * result + mode.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (polylineImageUrl?.hashCode() ?: 0)
        result = 31 * result + power.hashCode()
        result = 31 * result + ratio.hashCode()
        result = 31 * result + speed.hashCode()
        result = 31 * result + (sport?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + thumbnails.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + userId
        result = 31 * result + videoId
        result = 31 * result + (countryStart?.hashCode() ?: 0)
        result = 31 * result + (completionPercent?.hashCode() ?: 0)
        return result
    }

    // Lists every field, including the private decathlonId and intervalId.
    override fun toString(): String {
        return "Session(id=$id, activityId=$activityId, commentsCount=$commentsCount, createdAt=$createdAt, decathlonId=$decathlonId, distance=$distance, duration=$duration, equipmentType=$equipmentType, hasCommented=$hasCommented, hasLiked=$hasLiked, chartUrl=$chartUrl, intervalId=$intervalId, isMultiplayer=$isMultiplayer, likesCount=$likesCount, mode=$mode, name=$name, polylineImageUrl=$polylineImageUrl, power=$power, ratio=$ratio, speed=$speed, sport=$sport, status=$status, thumbnails=$thumbnails, user=$user, userId=$userId, videoId=$videoId, countryStart=$countryStart, completionPercent=$completionPercent)"
    }

    override fun describeContents(): Int {
        return 0
    }

    class SessionCreator : Parcelable.Creator<Session> {
        override fun createFromParcel(`in`: Parcel): Session {
            // Values are matched to fields by position, not by local name: the second int read is
            // activityId, the string read into status becomes sport, and the ThumbnailsA read into
            // message becomes thumbnails.
            val id: Int = `in`.readInt()
            val userId = `in`.readInt()
            val trainedVideoId = `in`.readInt()
            val instant = `in`.readInt()
            // readString returns null for a string that was written as null, so the nullable
            // string fields come back unchanged.
            val decathlonId = `in`.readString()
            val km = `in`.readInt()
            val timeMillis = `in`.readDouble()
            val type = `in`.readString()
            val isLike = `in`.readInt() != 0
            val isComment = `in`.readInt() != 0
            val period = `in`.readString()
            val linkFir = `in`.readString()
            val isChat = `in`.readInt() != 0
            val count = `in`.readInt()
            val typeStartView = `in`.readString()
            val name = `in`.readString()
            val duration = `in`.readString()
            // Nested objects are read with their own creators and no presence flag, because
            // writeToParcel always writes power, speed, thumbnails and user.
            val consumptionFat = JalriliaTrainingData.CREATOR.createFromParcel(`in`)
            val consumptionCarbo = `in`.readDouble()
            val amount = JalriliaTrainingData.CREATOR.createFromParcel(`in`)
            val status = `in`.readString()
            val teg = `in`.readString()
            val message = ThumbnailsA.CREATOR.createFromParcel(`in`)
            val thumbnails = UserObject.CREATOR.createFromParcel(`in`)
            val url = `in`.readInt()
            val id_clone = `in`.readInt()
            // A non-zero flag means a Country follows; a zero flag means nothing else was written
            // for it.
            var countryStart: Country? = null
            if (`in`.readInt() != 0) {
                countryStart = Country.CREATOR.createFromParcel(`in`)
            }
            // Example: completionPercent 75 arrives as 1, 75 and becomes 75; null arrives as a
            // single 0, and no second int is read.
            val completionPercent = if (`in`.readInt() == 0) null else `in`.readInt()
            // The !! on type, typeStartView, name and teg (equipmentType, mode, name, status)
            // throws NullPointerException if the parcel holds null there; parcels written by
            // writeToParcel always hold these non-null properties.
            return Session(
                id,
                userId,
                trainedVideoId,
                instant,
                decathlonId,
                km,
                timeMillis,
                type!!,
                isLike,
                isComment,
                period,
                linkFir,
                isChat,
                count,
                typeStartView!!,
                name!!,
                duration,
                consumptionFat,
                consumptionCarbo,
                amount,
                status,
                teg!!,
                message,
                thumbnails,
                url,
                id_clone,
                countryStart,
                completionPercent
            )
        }

        override fun newArray(size: Int): Array<Session?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(activityId)
        dest.writeInt(commentsCount)
        dest.writeInt(createdAt)
        // writeString accepts null, so nullable strings need no flag, unlike countryStart and
        // completionPercent below.
        dest.writeString(decathlonId)
        dest.writeInt(distance)
        dest.writeDouble(duration)
        dest.writeString(equipmentType)
        dest.writeInt(if (hasCommented) 1 else 0)
        dest.writeInt(if (hasLiked) 1 else 0)
        dest.writeString(chartUrl)
        dest.writeString(intervalId)
        dest.writeInt(if (isMultiplayer) 1 else 0)
        dest.writeInt(likesCount)
        dest.writeString(mode)
        dest.writeString(name)
        dest.writeString(polylineImageUrl)
        // Each nested writer appends its own values in place; power and speed each append three
        // flags, each followed by a float when that reading is set.
        power.writeToParcel(dest, flags)
        dest.writeDouble(ratio)
        speed.writeToParcel(dest, flags)
        dest.writeString(sport)
        dest.writeString(status)
        thumbnails.writeToParcel(dest, flags)
        user.writeToParcel(dest, flags)
        dest.writeInt(userId)
        dest.writeInt(videoId)
        // The presence flag comes first, then the Country's own fields, matching the check in
        // createFromParcel.
        if (countryStart == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            countryStart.writeToParcel(dest, flags)
        }
        if (completionPercent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(completionPercent)
        }
    }

    // Android looks up this static CREATOR field by name to rebuild Session objects, and @JvmField
    // exposes it as a plain Java field.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Session> = SessionCreator()
    }
}
