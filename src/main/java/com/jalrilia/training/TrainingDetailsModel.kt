/*
 * Holds one training record that Gson fills from snake_case JSON keys, and lets it be passed
 * between Android components as a Parcelable. A Parcel carries no field names, so writeToParcel
 * and Creator.createFromParcel must handle the fields in exactly the same order and with the same
 * encodings. Nested JalriliaTrainingData, Session and ThumbnailsX values are written and read
 * inline by their own parcel code. toTrainingState turns the record into the UI's TrainingState
 * and fills the fields the record lacks with fixed values.
 */
package com.jalrilia.training

import android.os.Parcel
import android.os.Parcelable
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.ui.TrainingState
import com.google.gson.annotations.SerializedName
import workout.WorkoutMode

/**
 * Each SerializedName gives the JSON key Gson maps that parameter to. sessions holds the parsed
 * session list, while sessionsCount is a separate JSON value. Both are parceled independently, so
 * nothing here makes the list size equal sessionsCount.
 */
data class TrainingDetailsModel(@SerializedName("accumulated_kcalories") val accumulatedKiloCalories: Int, @SerializedName("accumulated_power") val accumulatedPower: Int, @SerializedName("cadence") val cadence: JalriliaTrainingData, @SerializedName("completion_percent") val completionPercent: Int, @SerializedName("decathlon_id") val decathlonId: String?, @SerializedName("distance") val distance: Int, @SerializedName("duration") val duration: Double, @SerializedName("equipment_manufacturer") val equipmentManufacturer: String, @SerializedName("equipment_model") val equipmentModel: String, @SerializedName("equipment_type") val equipmentType: String, @SerializedName("heart_rate") val heartRate: JalriliaTrainingData, @SerializedName("id") val id: Int, @SerializedName("interval_id") val intervalId: String?, @SerializedName("is_complete") val isComplete: Boolean, @SerializedName("is_multiplayer") val isMultiplayer: Boolean, @SerializedName("jalrilia_primary_equipment_id") val jalriliaPrimaryEquipmentId: Int, @SerializedName("last_start_date") val lastStartDate: Int, @SerializedName("elevation_gain") val elevationGain: Float?, @SerializedName("mode") val mode: String, @SerializedName("name") val name: String, @SerializedName("power") val power: JalriliaTrainingData, @SerializedName("altitude") val altitude: JalriliaTrainingData, @SerializedName("ratio") val ratio: Double, @SerializedName("sessions") val sessions: List<Session>, @SerializedName("sessions_count") val sessionsCount: Int, @SerializedName("speed") val speed: JalriliaTrainingData, @SerializedName("sport") val sport: String, @SerializedName("status") val status: String, @SerializedName("thumbnails") val thumbnails: ThumbnailsX, @SerializedName("timezone_offset") val timezoneOffset: Int, @SerializedName("video_id") val videoId: Int?, @SerializedName("workout_id") val workoutId: Int, @SerializedName("workout_mode") val workoutMode: WorkoutMode?, @SerializedName("video_resume_time") val videoResumeTime: Int, @SerializedName("gps_only_id") val gpsOnlyId: Int?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainingDetailsModel> = Creator()
    }

    class Creator : Parcelable.Creator<TrainingDetailsModel> {
        override fun newArray(size: Int): Array<TrainingDetailsModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads values in the order writeToParcel writes them. Moving or adding a field on only
         * one side shifts every later read onto the wrong bytes.
         */
        override fun createFromParcel(parcel: Parcel): TrainingDetailsModel {
            val accumulatedKiloCalories = parcel.readInt()
            val accumulatedPower = parcel.readInt()
            // One JalriliaTrainingData creator is reused for cadence, heart rate, power and
            // altitude, each read inline at its position in the sequence.
            val creator = JalriliaTrainingData.CREATOR
            val cadence = creator.createFromParcel(parcel)
            val completionPercent = parcel.readInt()
            // readString can return null, which restores a null decathlonId written by writeString
            // without any flag. The !! on the non-null strings below throws if a null was written
            // for them.
            val decathlonId = parcel.readString()
            val distance = parcel.readInt()
            val duration = parcel.readDouble()
            val equipmentManufacturer = parcel.readString()!!
            val equipmentModel = parcel.readString()!!
            val equipmentType = parcel.readString()!!
            val heartRate = creator.createFromParcel(parcel)
            val id = parcel.readInt()
            val intervalId = parcel.readString()
            // Booleans come back as ints, and any nonzero value counts as true.
            val isComplete = parcel.readInt() != 0
            val isMultiplayer = parcel.readInt() != 0
            val jalriliaPrimaryEquipmentId = parcel.readInt()
            val lastStartDate = parcel.readInt()
            // The presence flag is read first. With flag 0 no float follows, so the next read is
            // already mode.
            val elevationGain = if (parcel.readInt() == 0) null else parcel.readFloat()
            val mode = parcel.readString()!!
            val name = parcel.readString()!!
            val power = creator.createFromParcel(parcel)
            val altitude = creator.createFromParcel(parcel)
            val ratio = parcel.readDouble()
            // The length prefix decides how many Session records to read. For example, a prefix of
            // 2 reads two sessions before sessionsCount.
            val sessionCount = parcel.readInt()
            val sessions = ArrayList<Session>(sessionCount)
            for (index in 0 until sessionCount) {
                sessions.add(Session.CREATOR.createFromParcel(parcel))
            }
            // Restores the stored sessionsCount value, not the size of the list just read.
            val sessionsCount = parcel.readInt()
            val speed = JalriliaTrainingData.CREATOR.createFromParcel(parcel)
            val sport = parcel.readString()!!
            val status = parcel.readString()!!
            val thumbnails = ThumbnailsX.CREATOR.createFromParcel(parcel)
            val timezoneOffset = parcel.readInt()
            val videoId = if (parcel.readInt() == 0) null else parcel.readInt()
            val workoutId = parcel.readInt()
            // workoutMode travels as its enum constant name. valueOf throws
            // IllegalArgumentException if the name matches no WorkoutMode constant.
            val workoutMode = if (parcel.readInt() == 0) null else WorkoutMode.valueOf(parcel.readString()!!)
            val videoResumeTime = parcel.readInt()
            val gpsOnlyId = if (parcel.readInt() == 0) null else parcel.readInt()
            return TrainingDetailsModel(accumulatedKiloCalories, accumulatedPower, cadence, completionPercent, decathlonId, distance, duration, equipmentManufacturer, equipmentModel, equipmentType, heartRate, id, intervalId, isComplete, isMultiplayer, jalriliaPrimaryEquipmentId, lastStartDate, elevationGain, mode, name, power, altitude, ratio, sessions, sessionsCount, speed, sport, status, thumbnails, timezoneOffset, videoId, workoutId, workoutMode, videoResumeTime, gpsOnlyId)
        }
    }

    // Fills fixed values: content type is always SCENIC, status PUBLIC, isFavorite false, and
    // difficulty and author null. name fills the title, duration is truncated by toInt (125.9
    // becomes 125), and a null elevation gain becomes 0f.
    fun toTrainingState(): TrainingState {
        // The sport string passes through JalriliaSport.fromValue, thumbnail uses the large
        // variant, and modeText is the enum constant name or null when workoutMode is null.
        return TrainingState(
            id = id,
            sport = JalriliaSport.fromValue(sport),
            title = name,
            contentType = ContentType.SCENIC,
            thumbnail = thumbnails.large,
            duration = duration.toInt(),
            distance = distance,
            difficultyLevel = null,
            elevation = elevationGain ?: 0f,
            workoutMode = workoutMode,
            author = null,
            isFavorite = false,
            modeText = workoutMode?.name,
            status = JalriliaContentStatus.PUBLIC,
        )
    }

    // Returns 0 to report that no special objects, such as file descriptors, are written.
    override fun describeContents(): Int = 0

    // Nullable values are written behind a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.accumulatedKiloCalories)
        parcel.writeInt(this.accumulatedPower)
        this.cadence.writeToParcel(parcel, flags)
        parcel.writeInt(this.completionPercent)
        // writeString accepts null, so this nullable string needs no presence flag. The same holds
        // for intervalId.
        parcel.writeString(this.decathlonId)
        parcel.writeInt(this.distance)
        parcel.writeDouble(this.duration)
        parcel.writeString(this.equipmentManufacturer)
        parcel.writeString(this.equipmentModel)
        parcel.writeString(this.equipmentType)
        this.heartRate.writeToParcel(parcel, flags)
        parcel.writeInt(this.id)
        parcel.writeString(this.intervalId)
        // Writes 1 or 0; createFromParcel reads any nonzero int back as true.
        parcel.writeInt(if (this.isComplete) 1 else 0)
        parcel.writeInt(if (this.isMultiplayer) 1 else 0)
        parcel.writeInt(this.jalriliaPrimaryEquipmentId)
        parcel.writeInt(this.lastStartDate)
        // The local copy lets the null check smart-cast to Float, which a property of a data class
        // allows.
        val elevation = this.elevationGain
        if (elevation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(elevation)
        }
        parcel.writeString(this.mode)
        parcel.writeString(this.name)
        this.power.writeToParcel(parcel, flags)
        this.altitude.writeToParcel(parcel, flags)
        parcel.writeDouble(this.ratio)
        // Writes the list size before the records so the reader knows how many to read. For
        // example, three sessions produce 3 followed by three Session records.
        parcel.writeInt(this.sessions.size)
        for (session in this.sessions) {
            session.writeToParcel(parcel, flags)
        }
        parcel.writeInt(this.sessionsCount)
        this.speed.writeToParcel(parcel, flags)
        parcel.writeString(this.sport)
        parcel.writeString(this.status)
        this.thumbnails.writeToParcel(parcel, flags)
        parcel.writeInt(this.timezoneOffset)
        // Writes flag 1 and then the int, or flag 0 alone. createFromParcel reads the flag first
        // in the same way.
        val video = this.videoId
        if (video == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(video)
        }
        parcel.writeInt(this.workoutId)
        val mode = this.workoutMode
        if (mode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Only the constant name is written. Renaming a WorkoutMode constant makes valueOf
            // fail when reading.
            parcel.writeString(mode.name)
        }
        parcel.writeInt(this.videoResumeTime)
        // This is the last field in the parcel, matching the final read in createFromParcel.
        val gpsOnly = this.gpsOnlyId
        if (gpsOnly == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gpsOnly)
        }
    }
}
