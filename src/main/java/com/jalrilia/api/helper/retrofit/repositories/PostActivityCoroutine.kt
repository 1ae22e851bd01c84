/*
 * Posts an activity through ActivitiesRepository and then settles the local copy according to the
 * server's answer. When the response carries an activity id, the record, its measurements and its
 * location metrics are deleted locally, and the listener receives the session id. Otherwise the
 * listener receives error 219 and the local data stay. Exceptions from postActivity, such as
 * PostActivityException, are not caught here and reach the caller.
 */
package com.jalrilia.api.helper.retrofit.repositories

import android.content.Context
import com.jalrilia.api.helper.db.JalriliaDatabase
import app.data.db.ActivityRecord
import logging.AppLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics

suspend fun postActivityCoroutine(context: Context, activity: ActivityRecord, repository: ActivitiesRepository, listener: ActivitiesRepository.PostActivityListener?) {
    AppLogger.logger.log("post activity... ACTIVITY ID ${activity.id}")
    val response = repository.postActivity(context, activity.id)

    // When the response has no data, the id becomes -1, which is used only in the Crashlytics log
    // message.
    val activityResponse = response.data as PostActivityResponse?
    val serverActivityId = activityResponse?.activityId ?: -1

    // Log the posted activity message
    val postedMessage = "Activity n°$serverActivityId posted!"
    FirebaseCrashlytics.getInstance().log(postedMessage)

    val database = JalriliaDatabase.getInstance(context)

    val activityId = activityResponse?.activityId

    if (activityId != null) {
        database.activityDao().delete(activity)
        database.activityDataDao().delete(activity.id)
        database.locationMetricsDao().deleteByActivityId(activity.id)

        // Notify the listener
        if (listener != null) {
            // activityIdForSession is reported when present; otherwise activityId is reported.
            listener.onActivityPosted(
                when { activityResponse?.activityIdForSession != null ->
                    activityResponse.activityIdForSession
                    else -> activityResponse?.activityId ?: 0
                }, activity
            )
        }
    } else {
        if (listener != null) {
            listener.onError(219)
        }
    }
}
