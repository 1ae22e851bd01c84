/*
 * Turns the result of the statement that FilterDao.getObservable builds into a list of
 * FilterEntity, and is the callable Room's flow runs again whenever the table changes. Each run
 * opens a cursor, looks up column positions once, decodes every row the reverse of the DAO's
 * binding, and closes the cursor. The statement itself stays alive for reuse until this object is
 * finalized.
 */
package app.data.db

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.filter.FilterOptionsTypeToken
import com.google.gson.Gson
import com.jalrilia.ContentType
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.training.JalriliaSport
import java.util.Date
import java.util.concurrent.Callable

class FilterEntityQuery(
    val dao: FilterDao,
    val statement: RoomSQLiteQuery
) : Callable<List<FilterEntity>> {
    override fun call(): List<FilterEntity> {
        // false skips copying the cursor first, and no cancellation signal is passed.
        val cursor: Cursor = query(dao.database, statement, false, null)
        try {
            // Column indexes are resolved by name before the loop, so a missing column throws
            // before any row is read.
            val id: Int = getColumnIndexOrThrow(cursor, "id")
            val name: Int = getColumnIndexOrThrow(cursor, "name")
            val userCreatorId: Int = getColumnIndexOrThrow(cursor, "user_creator_id")
            val sport: Int = getColumnIndexOrThrow(cursor, "sport")
            val contentType: Int = getColumnIndexOrThrow(cursor, "content_type")
            val start: Int = getColumnIndexOrThrow(cursor, "start")
            val update: Int = getColumnIndexOrThrow(cursor, "update")
            val filters: Int = getColumnIndexOrThrow(cursor, "filters")
            // Sized to the row count so the list does not grow during the loop.
            val _result: MutableList<FilterEntity> = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                val filterEntity: FilterEntity
                val _tmpid: Int
                _tmpid = cursor.getInt(id)
                val _tmpname: String
                _tmpname = cursor.getString(name)
                val _tmpuserCreatorId: Int?
                if (cursor.isNull(userCreatorId)) {
                    _tmpuserCreatorId = null
                } else {
                    _tmpuserCreatorId = cursor.getInt(userCreatorId)
                }
                val _tmpsport: JalriliaSport
                val sportValue: String = cursor.getString(sport)
                // Decoded with the same four names sportToString writes; any other text throws.
                _tmpsport = when (sportValue) {
                    "CYCLING" -> JalriliaSport.CYCLING
                    "RUNNING" -> JalriliaSport.RUNNING
                    "ROWING" -> JalriliaSport.ROWING
                    "ALL" -> JalriliaSport.ALL
                    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $sportValue")
                }
                val _tmpcontentType: ContentType = dao.contentTypeFromString(cursor.getString(contentType))
                val _tmpstart: Date
                val startTimestamp: Long?
                if (cursor.isNull(start)) {
                    startTimestamp = null
                } else {
                    startTimestamp = cursor.getLong(start)
                }
                val startDate: Date? = startTimestamp?.let { Date(it) }
                if (startDate == null) {
                    error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                } else {
                    _tmpstart = startDate
                }
                val _tmpupdate: Date
                val updateTimestamp: Long?
                if (cursor.isNull(update)) {
                    updateTimestamp = null
                } else {
                    updateTimestamp = cursor.getLong(update)
                }
                val updateDate: Date? = updateTimestamp?.let { Date(it) }
                if (updateDate == null) {
                    error("Expected NON-NULL 'java.util.Date', but it was NULL.")
                } else {
                    _tmpupdate = updateDate
                }
                // The JSON is parsed with the type from FilterOptionsTypeToken, then cast to the
                // map type without checking its key and element types.
                val _tmpfilters: Map<Int, List<FilterOptionState<*>>>?
                _tmpfilters = Gson().fromJson<Any>(cursor.getString(filters), FilterOptionsTypeToken().type) as Map<Int, List<FilterOptionState<*>>>?
                filterEntity = FilterEntity(_tmpid,_tmpname,_tmpuserCreatorId,_tmpsport,_tmpcontentType,_tmpstart,_tmpupdate,_tmpfilters)
                _result.add(filterEntity)
            }
            return _result
        } finally {
            // Closing in finally frees the cursor even when a row fails to decode.
            cursor.close()
        }
    }

    /**
     * Returns the pooled statement to RoomSQLiteQuery only at garbage collection, because the flow
     * reuses it on every re-query.
     */
    fun finalize() {
        statement.release()
    }
}
