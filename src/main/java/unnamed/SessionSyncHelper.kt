package unnamed

import android.content.Context
import android.os.Build
import android.util.Log
import app.data.db.ActivityRecord
import app.data.db.JalriliaActivity
import app.legacy.LegacyHolder
import com.jalrilia.api.helper.db.JalriliaDatabase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sends the training sessions that were recorded but not sent (JalriliaSessionV3 rows with isSent
 * false) to the backend's activity upload, with their measurements (JalriliaSessionDataV3), and
 * marks each one sent once the server took it. A session attached to an activity the server
 * already knows is added to that activity.
 */
class SessionSyncHelper {

    /** Whether the stored copy of [session] is marked sent. */
    fun isSynced(database: JalriliaDatabase, session: ActivityRecord): Boolean =
        database.jalriliaSessionV3Dao.getSessionById(session.id)?.isSent == true

    fun onSyncFailed(context: Context, session: ActivityRecord, exception: Throwable) {
        Log.e("SessionSyncHelper", "session ${session.id} not sent", exception)
        CrashReporter.getInstance().recordException(exception)
    }

    suspend fun syncSession(context: Context, session: ActivityRecord) {
        val database = JalriliaDatabase.getInstance(context)
        val measurements = database.deviceDao.findByIds(session.id)
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        val url = if (session.activityId > 0) "activities/${session.activityId}/sessions" else "activities"
        LegacyHolder.apiV3Client.uploadActivity(
            url, session.startTimeSeconds, session.endTimeSeconds, session.timezoneOffsetSeconds,
            session.trainingMode ?: "", session.primaryEquipmentProtocol ?: "", Build.VERSION.RELEASE, Build.MODEL,
            session.equipmentId, session.equipmentMode ?: "", measurements.toString(), versionName,
            session.intervalTrainingId.takeIf { it > 0 }, session.videoId.takeIf { it > 0 },
            session.videoCoachingId.takeIf { it > 0 }, session.workoutId.takeIf { it > 0 },
            session.gpsOnlyId.takeIf { it > 0 }, session.videoResumeTimeSeconds?.takeIf { it > -1 },
            session.bikeType ?: "", session.wheelCircumference.takeIf { it > -1 }, session.mates ?: "",
            session.additionalSensorProtocols ?: "", session.contestData ?: "", session.videoQuality ?: "",
            session.statsDeviceDpi.takeIf { it > -1 }, session.statsDevicePhysicalSize.takeIf { it > -1 },
            session.statsDeviceExternalMode ?: "", session.multiplayerRoomId ?: "", "[]"
        )
        session.isSent = true
        database.jalriliaSessionV3Dao.updateSession(session)
    }

    /** Sends a session of an older interval activity under that activity's server id. */
    fun syncIntervalSession(context: Context, activity: JalriliaActivity, session: ActivityRecord) {
        if (session.isSent) return
        if (activity.activityIntId > 0) {
            session.activityId = activity.activityIntId
        }
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> onSyncFailed(context, session, e) }) {
            syncSession(context, session)
        }
    }
}
