/*
 * Maps the rows of the session sections table to and from LocationMetrics through SQL on the Room
 * database. insert and update share one column mapping, and insert writes the new row id into
 * timestamp. update finds its row by that timestamp, so the object should come from insert or
 * findByActivityId.
 */
package app.data.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase

/**
 * The sections of the V3 sessions (table JalriliaSessionSectionsV3): elapsed time, distance,
 * altitude and slope along a session, read and written as LocationMetrics (timestamp is the row's
 * id, startTime the session's id).
 */
class LocationMetricsDao(private val database: RoomDatabase) {

    /**
     * A getter, so the writable database is looked up again on every call rather than kept.
     */
    private val writable get() = database.openHelper.writableDatabase

    /**
     * The id column is never put: SQLite assigns it on insert, and update leaves it unchanged.
     */
    private fun values(metrics: LocationMetrics) = ContentValues().apply {
        put("sessionId", metrics.startTime)
        put("elapsedTime", metrics.elapsedTime)
        put("distance", metrics.distance)
        put("altitude", metrics.altitude)
        put("slope", metrics.slope)
    }

    fun insert(metrics: LocationMetrics): Long {
        val id = writable.insert(TABLE, SQLiteDatabase.CONFLICT_ABORT, values(metrics))
        metrics.timestamp = id
        return id
    }

    fun update(metrics: LocationMetrics) {
        writable.update(TABLE, SQLiteDatabase.CONFLICT_ABORT, values(metrics), "id = ?", arrayOf(metrics.timestamp))
    }

    /** The sections of one session, in the order they were ridden. */
    fun findByActivityId(sessionId: Long?): ArrayList<LocationMetrics> {
        val list = ArrayList<LocationMetrics>()
        // Ordering by elapsedTime gives ride order. A null sessionId binds NULL, which matches no
        // row, so the list comes back empty.
        database.query("SELECT * FROM $TABLE WHERE sessionId = ? ORDER BY elapsedTime", arrayOf(sessionId)).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(LocationMetrics().apply {
                    timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
                    startTime = cursor.getLong(cursor.getColumnIndexOrThrow("sessionId"))
                    elapsedTime = cursor.getLong(cursor.getColumnIndexOrThrow("elapsedTime"))
                    distance = cursor.getLong(cursor.getColumnIndexOrThrow("distance"))
                    altitude = cursor.getFloat(cursor.getColumnIndexOrThrow("altitude"))
                    slope = cursor.getFloat(cursor.getColumnIndexOrThrow("slope"))
                })
            }
        }
        return list
    }

    fun deleteByActivityId(sessionId: Long?) {
        // A null sessionId deletes nothing, because "sessionId = NULL" is never true.
        writable.delete(TABLE, "sessionId = ?", arrayOf(sessionId))
    }

    private companion object {
        const val TABLE = "JalriliaSessionSectionsV3"
    }
}
