/*
 * Stores an activity record in the local database, then posts that activity through the repository
 * by its id.
 */
package app.discovery

import android.content.Context
import app.data.db.ActivityRecord
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.retrofit.repositories.ActivitiesRepository

class LocalActivitySaver (
    private val context: Context,
    private val activity: ActivityRecord,
    private val activitiesRepository: ActivitiesRepository
) {

    suspend fun save() {
        val dao = JalriliaDatabase.getInstance(context).activityDao()
        // This changes the caller's record object itself before it is inserted.
        activity.rowId = -1
        dao.insert(activity)
        // This runs only after the insert returns.
        activitiesRepository.postActivity(context, activity.id.toLong())
    }

}
