/*
 * Persists FilterEntity rows through Room. register inserts a row, or updates it in place when the
 * insert breaks a uniqueness constraint; unregister deletes by id; getObservable returns a Flow
 * that re-reads the whole table. Enums are stored as their constant names and the filters map as
 * Gson JSON, and FilterEntityQuery reads rows back using this class's database and
 * contentTypeFromString. Each write runs in its own transaction, and the update fallback shares
 * the insert's transaction, so both commit or roll back together.
 */
package app.data.db

import android.database.sqlite.SQLiteConstraintException
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import conversion.FilterConverter
import kotlinx.coroutines.flow.Flow
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaSport

class FilterDao(val database: RoomDatabase) : ChangeNotifier {
    val converter = FilterConverter()

    /**
     * first is the insert adapter and second the update adapter; register tries first and falls
     * back to second.
     */
    val insertAdapter = Pair(
        object : EntityInsertionAdapter<FilterEntity>(database) {
            // nullif turns a bound id of 0 into NULL, so an entity built with id 0 does not insert
            // a literal 0 id.
            override fun createQuery(): String = "INSERT INTO `FilterEntity` (`id`,`name`,`user_creator_id`,`sport`,`content_type`,`start`,`update`,`filters`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

            override fun bind(
                statement: SupportSQLiteStatement,
                obj: FilterEntity
            ) {
                val entity = obj
                statement.bindLong(1, entity.id.toLong())
                statement.bindString(2, entity.name)
                val _tmpuserCreatorId: Int? = entity.userCreatorId
                if (_tmpuserCreatorId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpuserCreatorId.toLong())
                }
                val _tmpsport: String = sportToString(entity.sport)
                statement.bindString(4, _tmpsport)
                val _tmpcontentType: String = contentTypeToString(entity.contentType)
                statement.bindString(5, _tmpcontentType)
                val _tmpstart: Long? = entity.start?.time
                if (_tmpstart == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpstart)
                }
                val _tmpupdate: Long? = entity.update?.time
                if (_tmpupdate == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpupdate)
                }
                // A new Gson instance is made on each bind. A null filters map serializes to the
                // JSON text null, which FilterEntityQuery parses back to null.
                val _tmpfilters: String = Gson().toJson(entity.filters)
                statement.bindString(8, _tmpfilters)
            }
        },
        object : EntityDeletionOrUpdateAdapter<FilterEntity>(database) {
            // The id is bound twice, as the new value at position 1 and as the WHERE key at
            // position 9, so the row keeps its id.
            override fun createQuery(): String = "UPDATE `FilterEntity` SET `id` = ?,`name` = ?,`user_creator_id` = ?,`sport` = ?,`content_type` = ?,`start` = ?,`update` = ?,`filters` = ? WHERE `id` = ?"

            override fun bind(
                statement: SupportSQLiteStatement,
                obj: FilterEntity
            ) {
                val entity = obj
                statement.bindLong(1, entity.id.toLong())
                statement.bindString(2, entity.name)
                val _tmpuserCreatorId: Int? = entity.userCreatorId
                if (_tmpuserCreatorId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpuserCreatorId.toLong())
                }
                val _tmpsport: String = sportToString(entity.sport)
                statement.bindString(4, _tmpsport)
                val _tmpcontentType: String = contentTypeToString(entity.contentType)
                statement.bindString(5, _tmpcontentType)
                val _tmpstart: Long? = entity.start?.time
                if (_tmpstart == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpstart)
                }
                val _tmpupdate: Long? = entity.update?.time
                if (_tmpupdate == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpupdate)
                }
                val _tmpfilters: String = Gson().toJson(entity.filters)
                statement.bindString(8, _tmpfilters)
                statement.bindLong(9, entity.id.toLong())
            }
        },
    )

    val deleteAdapter = DeleteAdapter(database)

    override fun register(filterEntity: FilterEntity) {
        // Room rejects a call made from inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            try {
                insertAdapter.first.insert(filterEntity)
            } catch (e: SQLiteConstraintException) {
                // Falls back to an update when the insert hits a unique constraint
                val message = e.message ?: throw e
                // An exception with no message is rethrown, as is one whose message mentions
                // neither "unique" (any case) nor either numeric code. Other constraint failures
                // therefore still reach the caller after rollback.
                if (!message.contains("unique", true) && !message.contains("2067", false) &&
                    !message.contains("1555", false)
                ) {
                    throw e
                }
                // The update matches on the same id and its affected-row count is ignored, so if
                // no row has that id nothing changes and no error is raised.
                insertAdapter.second.handle(filterEntity)
            }
            // Marking success before the finally is what commits; any exception skips it, and
            // endTransaction then rolls the work back.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun unregister(filterEntity: FilterEntity) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The returned count of deleted rows is discarded, so deleting an absent id is silent.
            deleteAdapter.handle(filterEntity)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun getObservable(): Flow<List<FilterEntity>> {
        // The statement takes no arguments and is handed to FilterEntityQuery, which releases it
        // only when that object is finalized, since the flow re-runs the same query.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM FilterEntity", 0)
        // The flow watches the FilterEntity table and re-emits the full list after each change;
        // false means the query does not run inside a transaction.
        return CoroutinesRoom.createFlow(
            database,
            false,
            arrayOf("FilterEntity"),
            FilterEntityQuery(this, statement)
        )
    }

    /**
     * Writes the constant's name, which matches what contentTypeFromString accepts, so the two
     * round-trip.
     */
    fun contentTypeToString(_value: ContentType): String = when (_value) {
        ContentType.SCENIC -> "SCENIC"
        ContentType.COACHING -> "COACHING"
        ContentType.WORKOUT -> "WORKOUT"
        ContentType.MAP_MODE -> "MAP_MODE"
        ContentType.SEARCH_MAP_MODE -> "SEARCH_MAP_MODE"
        ContentType.PLAYLIST -> "PLAYLIST"
        ContentType.PROFILE -> "PROFILE"
        ContentType.RANKING -> "RANKING"
        ContentType.EVENT -> "EVENT"
        ContentType.MY_FAVORITES -> "MY_FAVORITES"
        ContentType.ACTIVITY_COMPLETED -> "ACTIVITY_COMPLETED"
        ContentType.EVENT_COMPLETED -> "EVENT_COMPLETED"
        ContentType.MULTIPLAYER -> "MULTIPLAYER"
        else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $_value")
    }

    /**
     * Any stored text outside these names throws IllegalArgumentException, which fails the read of
     * the whole list.
     */
    fun contentTypeFromString(_value: String): ContentType = when (_value) {
        "SCENIC" -> ContentType.SCENIC
        "COACHING" -> ContentType.COACHING
        "WORKOUT" -> ContentType.WORKOUT
        "MAP_MODE" -> ContentType.MAP_MODE
        "SEARCH_MAP_MODE" -> ContentType.SEARCH_MAP_MODE
        "PLAYLIST" -> ContentType.PLAYLIST
        "PROFILE" -> ContentType.PROFILE
        "RANKING" -> ContentType.RANKING
        "EVENT" -> ContentType.EVENT
        "MY_FAVORITES" -> ContentType.MY_FAVORITES
        "ACTIVITY_COMPLETED" -> ContentType.ACTIVITY_COMPLETED
        "EVENT_COMPLETED" -> ContentType.EVENT_COMPLETED
        "MULTIPLAYER" -> ContentType.MULTIPLAYER
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $_value")
    }

    /**
     * FilterEntityQuery decodes these same four names inline.
     */
    fun sportToString(_value: JalriliaSport): String = when (_value) {
        JalriliaSport.CYCLING -> "CYCLING"
        JalriliaSport.RUNNING -> "RUNNING"
        JalriliaSport.ROWING -> "ROWING"
        JalriliaSport.ALL -> "ALL"
        else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $_value")
    }

    /**
     * Matches the row by id alone; the entity's other fields are not bound.
     */
    class DeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<FilterEntity>(database) {
        override fun createQuery(): String = "DELETE FROM `FilterEntity` WHERE `id` = ?"

        override fun bind(
            statement: SupportSQLiteStatement,
            obj: FilterEntity
        ) {
            statement.bindLong(1, obj.id.toLong())
        }
    }
}
