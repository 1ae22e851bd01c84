/*
 * Uploads one locally stored activity to the server and returns the server's response.
 * postActivity loads the record and its measurements from the local database. If there are no
 * measurements, it deletes the record and throws PostActivityException. For records with a
 * negative server activity id, it patches the first measurement and the first location metric. It
 * compares the duration with the measurement count, but a mismatch is only logged. It then sends
 * everything through the shared API client, with measurements and location metrics as their
 * toString text.
 */
package com.jalrilia.api.helper.retrofit.repositories

import android.content.Context
import android.os.Build
import app.legacy.LegacyHolder
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.kinomapcommon.errors.TrainingDataException
import com.google.gson.annotations.SerializedName
import app.data.db.ActivityRecord
import logging.AppLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.resources.FormattedStringResource

class ActivitiesRepository {

    /**
     * Callback for the outcome of an upload: onActivityPosted receives the server id and the local
     * record that was sent.
     */
    interface PostActivityListener {
        fun onError(errorCode: Int)
        fun onActivityPosted(serverActivityId: Int, activity: ActivityRecord)
    }

    /**
     * Because it is inner, it can only be built through a repository instance; postActivity throws
     * it when an activity has no measurements.
     */
    inner class PostActivityException : Exception {
        constructor(message: String) : super(message)
        constructor() : super()
    }

    /* Uploads the local activity with its measurements and location metrics */
    suspend fun postActivity(context: Context, idLocalActivity: Long): JalriliaApiResponse<PostActivityResponse> {
        val db = JalriliaDatabase.getInstance(context)
        // The non-null assertion throws if no activity has this local id.
        val activity = db.activityDao().findById(idLocalActivity)!!
        val hasMeasurements = db.activityDataDao().findByIds(activity.id).isNotEmpty()
        // A record without measurements is removed from the database before the exception is
        // thrown, so it is already gone when the caller sees the failure.
        if (!hasMeasurements) {
            db.activityDao().delete(activity)
        }
        if (!hasMeasurements) {
            throw PostActivityException("POST ACTIVITY ERROR data is empty")
        }
        val measurements = db.activityDataDao().findByIds(activity.id)

        // For a negative server activity id, the first measurement's elapsed time is set to 1000
        // and written back; the in-memory list keeps this value for the upload.
        if (activity.activityId < 0) {
            measurements[0].elapsedTime = 1000L
            db.activityDataDao().insert(measurements[0])
        }

        val nbMeasurements = measurements.size

        // Duration in seconds should be within 5% of the measurement count. For example, 200
        // measurements accept 190 to 210 seconds; a 230-second session is logged and sent to
        // Crashlytics but still uploaded.
        val acceptableSizeMin = nbMeasurements * 0.95
        val acceptableSizeMax = nbMeasurements * 1.05

        val duration = activity.endTimeSeconds - activity.startTimeSeconds

        if ((duration > acceptableSizeMax) || (duration < acceptableSizeMin)) {
            val truc = TrainingDataException(
                FormattedStringResource.CODE_112.toString(),
                Throwable("Error session duration:$duration data size:${measurements.size}")
            )
            AppLogger.logger.error(truc)
            FirebaseCrashlytics.getInstance().recordException(truc)
        }

        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName

        /*
         * Check number of location metrics available for activity.
         */
        var locationMetrics = ""
        // Location metrics stay an empty string when none exist. Otherwise they are sent as the
        // list's text, with the first entry's elapsed time reset to 0 when the server id is
        // negative.
        if (db.locationMetricsDao().findByActivityId(activity.id).isNotEmpty()) {
            val dataForLocation = db.locationMetricsDao().findByActivityId(activity.id)
            if (activity.activityId < 0) {
                dataForLocation[0].elapsedTime = 0L
                db.locationMetricsDao().update(dataForLocation[0])
            }
            locationMetrics = dataForLocation.toString()
        }

        val serverActivityId = activity.activityId

        // A positive server id posts a session under that activity, e.g. 42 gives
        // "activities/42/sessions". Values of -1 or below are sent as null. The wheel circumference
        // is capped at 3000, and the cap is also written into the record.
        return LegacyHolder.apiV3Client.uploadActivity(
            if (serverActivityId > 0) String.format(
                "activities/%s/sessions",
                serverActivityId.toString()
            ) else "activities", activity.startTimeSeconds, activity.endTimeSeconds,
            activity.timezoneOffsetSeconds, activity.trainingMode!!, activity.primaryEquipmentProtocol!!, Build.VERSION.RELEASE!!, Build.MODEL!!, activity.equipmentId,
            activity.equipmentMode!!, measurements.toString(), versionName, if(activity.intervalTrainingId > -1) activity.intervalTrainingId else null,
            if(activity.videoId > -1) activity.videoId else null,
            if(activity.videoCoachingId > -1) activity.videoCoachingId else null,
            if(activity.workoutId > -1) activity.workoutId else null,
            if(activity.gpsOnlyId > -1) activity.gpsOnlyId else null,
            if(activity.videoResumeTimeSeconds > -1) activity.videoResumeTimeSeconds else null,
            activity.bikeType,
            if(activity.wheelCircumference > -1) {if(activity.wheelCircumference > 3000) activity.wheelCircumference = 3000; activity.wheelCircumference } else null,
            // The record leaves these unset (null) outside a contest, a multiplayer room, a remote display or a cast.
            activity.mates, activity.additionalSensorProtocols, activity.contestData.orEmpty(),
            activity.videoQuality.orEmpty(), activity.statsDeviceDpi, activity.statsDevicePhysicalSize, activity.statsDeviceExternalMode.orEmpty(), activity.multiplayerRoomId.orEmpty(), locationMetrics
        )
    }
}
