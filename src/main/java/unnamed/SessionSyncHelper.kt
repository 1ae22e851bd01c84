package unnamed

import android.content.Context
import android.util.Log
import app.data.db.ActivityRecord
import app.data.db.JalriliaActivity
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.trainingapps.helper.workers.PostActivityWorker

/**
 * Sends the training sessions that were recorded but not sent (JalriliaSessionV3 rows with isSent
 * false): each one is handed to the activity upload work (PostActivityWorker), which posts it
 * once a network is there and marks it sent. A session of an older interval activity that the
 * server already knows is added to that activity.
 */
class SessionSyncHelper {

    /** Whether the stored copy of [session] is marked sent. */
    fun isSynced(database: JalriliaDatabase, session: ActivityRecord): Boolean =
        database.jalriliaSessionV3Dao.getSessionById(session.id)?.isSent == true

    fun onSyncFailed(context: Context, session: ActivityRecord, exception: Throwable) {
        Log.e("SessionSyncHelper", "session ${session.id} not sent", exception)
        CrashReporter.getInstance().recordException(exception)
    }

    fun syncSession(context: Context, session: ActivityRecord) {
        PostActivityWorker.enqueue(context, session.id)
    }

    fun syncIntervalSession(context: Context, activity: JalriliaActivity, session: ActivityRecord) {
        if (session.isSent) return
        if (activity.activityIntId > 0 && session.activityId <= 0) {
            session.activityId = activity.activityIntId
            JalriliaDatabase.getInstance(context).jalriliaSessionV3Dao.updateSession(session)
        }
        syncSession(context, session)
    }
}
