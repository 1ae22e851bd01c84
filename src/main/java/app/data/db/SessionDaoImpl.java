/*
 * Stores and loads session records in one Room table. Each read runs a SELECT, walks the cursor
 * and copies every column into a new ActivityRecord. Each write runs its adapter inside a
 * transaction of its own. The single-row lookup and the shared list helper repeat the same
 * column-to-field mapping, so a schema change means editing both of them and the bind methods of
 * the insert and update adapters together. Every method asserts it is not inside a suspending
 * transaction before it touches the database, and then runs synchronously.
 */
package app.data.db;

import android.database.Cursor;

import java.util.ArrayList;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Maps rows of the JalriliaSessionV3 table to ActivityRecord objects and back. Reads build each
 * record field by field from a cursor, and writes go through the three adapters, all built on the
 * same database as this class.
 */
public final class SessionDaoImpl implements JalriliaSessionV3Dao {
    /**
     * Shared by every query and transaction below; the three adapters are built on this same
     * instance, so their statements run inside the transactions opened here.
     */
    public final RoomDatabase database;

    /**
     * Supplies the INSERT OR ABORT statement and returns the new row id.
     */
    public final SessionInsertAdapter insertAdapter;

    /**
     * Deletes by id alone; the record's other fields are not used.
     */
    public final SessionDeleteAdapter deleteAdapter;

    /**
     * Rewrites every column of the row whose id matches the record's id.
     */
    public final SessionUpdateAdapter updateAdapter;

    /**
     * The order of construction does not matter, because each adapter only keeps the database
     * reference until it is used.
     */
    public SessionDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new SessionInsertAdapter(__db);
        this.deleteAdapter = new SessionDeleteAdapter(__db);
        this.updateAdapter = new SessionUpdateAdapter(__db);
        new SessionDeleteAllQuery(__db);
    }

    @Override
    public void updateSession(final ActivityRecord session) {
        // Throws if called from a suspending transaction, so this blocking path cannot run inside
        // that transaction's scope.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If handle throws, setTransactionSuccessful is skipped, and endTransaction in the
            // finally block rolls the update back.
            updateAdapter.handle(session);
            // This must come before endTransaction; without it endTransaction rolls back even when
            // the update succeeded.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns null when no row matches. A null id is bound as SQL NULL, and because "id = NULL" is
     * never true in SQL, that call also returns null.
     */
    @Override
    public ActivityRecord getSessionById(final Long id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM JalriliaSessionV3 WHERE id = ?", 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        database.assertNotSuspendingTransaction();
        // Runs the query at once and keeps the cursor open until the finally block below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read, so the SELECT *
            // column order does not matter; a missing column throws here instead of producing a
            // wrong read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
            final int _cursorIndexOfEndTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeSeconds");
            final int _cursorIndexOfTimezoneOffsetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffsetSeconds");
            final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
            final int _cursorIndexOfTrainingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingMode");
            final int _cursorIndexOfPrimaryEquipmentProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryEquipmentProtocol");
            final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfVideoCoachingId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoachingId");
            final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
            final int _cursorIndexOfGpsOnlyId = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsOnlyId");
            final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
            final int _cursorIndexOfVideoResumeTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTimeSeconds");
            final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
            final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
            final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
            final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
            final int _cursorIndexOfMultiplayerRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "multiplayerRoomId");
            final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
            final int _cursorIndexOfStatsDeviceDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceDpi");
            final int _cursorIndexOfStatsDevicePhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDevicePhysicalSize");
            final int _cursorIndexOfStatsDeviceExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceExternalMode");
            final int _cursorIndexOfContestData = CursorUtil.getColumnIndexOrThrow(_cursor, "contestData");
            final int _cursorIndexOfMates = CursorUtil.getColumnIndexOrThrow(_cursor, "mates");
            final int _cursorIndexOfAdditionalSensorProtocols = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorProtocols");
            final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfVideoQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQuality");
            ActivityRecord _result = null;
            // Only the first row is mapped; any further rows the cursor holds are ignored.
            if (_cursor.moveToFirst()) {
                _result = new ActivityRecord();
                final Long _tmpId;
                // The isNull check comes first so that a NULL id becomes a null Long and is not
                // read as a number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.id = _tmpId;
                // Columns mapped to primitive fields are read directly, with no null check; only
                // the id, videoResumeTimeSeconds, userLocation, multiplayerRoomId,
                // statsDeviceExternalMode, contestData and videoQuality columns are treated as
                // nullable.
                _result.startTimeSeconds = _cursor.getLong(_cursorIndexOfStartTimeSeconds);
                _result.endTimeSeconds = _cursor.getLong(_cursorIndexOfEndTimeSeconds);
                _result.timezoneOffsetSeconds = _cursor.getInt(_cursorIndexOfTimezoneOffsetSeconds);
                _result.activityId = _cursor.getInt(_cursorIndexOfActivityId);
                _result.trainingMode = _cursor.getString(_cursorIndexOfTrainingMode);
                _result.primaryEquipmentProtocol = _cursor.getString(_cursorIndexOfPrimaryEquipmentProtocol);
                _result.equipmentMode = _cursor.getString(_cursorIndexOfEquipmentMode);
                _result.videoId = _cursor.getInt(_cursorIndexOfVideoId);
                _result.videoCoachingId = _cursor.getInt(_cursorIndexOfVideoCoachingId);
                _result.workoutId = _cursor.getInt(_cursorIndexOfWorkoutId);
                _result.gpsOnlyId = _cursor.getInt(_cursorIndexOfGpsOnlyId);
                _result.intervalTrainingId = _cursor.getInt(_cursorIndexOfIntervalTrainingId);
                final Long _tmpVideoResumeTimeSeconds;
                if (_cursor.isNull(_cursorIndexOfVideoResumeTimeSeconds)) {
                    _tmpVideoResumeTimeSeconds = null;
                } else {
                    _tmpVideoResumeTimeSeconds = _cursor.getLong(_cursorIndexOfVideoResumeTimeSeconds);
                }
                _result.videoResumeTimeSeconds = _tmpVideoResumeTimeSeconds;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
                // The flag is stored as an integer and any non-zero value reads as true: 1 gives
                // true and 0 gives false. The adapters only ever write 1 or 0.
                _result.isComplete = _tmp != 0;
                final String _tmpUserLocation;
                if (_cursor.isNull(_cursorIndexOfUserLocation)) {
                    _tmpUserLocation = null;
                } else {
                    _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
                }
                _result.userLocation = _tmpUserLocation;
                _result.bikeType = _cursor.getString(_cursorIndexOfBikeType);
                _result.equipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
                final String _tmpMultiplayerRoomId;
                if (_cursor.isNull(_cursorIndexOfMultiplayerRoomId)) {
                    _tmpMultiplayerRoomId = null;
                } else {
                    _tmpMultiplayerRoomId = _cursor.getString(_cursorIndexOfMultiplayerRoomId);
                }
                _result.multiplayerRoomId = _tmpMultiplayerRoomId;
                _result.wheelCircumference = _cursor.getInt(_cursorIndexOfWheelCircumference);
                _result.statsDeviceDpi = _cursor.getInt(_cursorIndexOfStatsDeviceDpi);
                _result.statsDevicePhysicalSize = _cursor.getInt(_cursorIndexOfStatsDevicePhysicalSize);
                final String _tmpStatsDeviceExternalMode;
                if (_cursor.isNull(_cursorIndexOfStatsDeviceExternalMode)) {
                    _tmpStatsDeviceExternalMode = null;
                } else {
                    _tmpStatsDeviceExternalMode = _cursor.getString(_cursorIndexOfStatsDeviceExternalMode);
                }
                _result.statsDeviceExternalMode = _tmpStatsDeviceExternalMode;
                final String _tmpContestData;
                if (_cursor.isNull(_cursorIndexOfContestData)) {
                    _tmpContestData = null;
                } else {
                    _tmpContestData = _cursor.getString(_cursorIndexOfContestData);
                }
                _result.contestData = _tmpContestData;
                _result.mates = _cursor.getString(_cursorIndexOfMates);
                _result.additionalSensorProtocols = _cursor.getString(_cursorIndexOfAdditionalSensorProtocols);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                // Same integer-to-boolean rule as isComplete; getUnsentSessions relies on unsent
                // rows holding exactly 0.
                _result.isSent = _tmp_1 != 0;
                _result.userId = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpVideoQuality;
                if (_cursor.isNull(_cursorIndexOfVideoQuality)) {
                    _tmpVideoQuality = null;
                } else {
                    _tmpVideoQuality = _cursor.getString(_cursorIndexOfVideoQuality);
                }
                _result.videoQuality = _tmpVideoQuality;
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the statement back to Room's pool happens on
            // every path, including when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ArrayList<ActivityRecord> getUnsentSessions() {
        // Matches rows whose isSent was written as false, since the adapters store false as 0.
        return querySessions("SELECT * FROM JalriliaSessionV3 WHERE isSent=0");
    }

    @Override
    public ArrayList<ActivityRecord> getAll() {
        // With no arguments the helper binds nothing and returns every row, or an empty list when
        // the table is empty.
        return querySessions("SELECT * FROM JalriliaSessionV3");
    }

    @Override
    public ArrayList<ActivityRecord> getSessionsForActivity(final Long activityId) {
        // A null activityId is bound as NULL, and that comparison matches no row, so the result is
        // an empty list.
        return querySessions("SELECT * FROM JalriliaSessionV3 WHERE activityId = ?", activityId);
    }

    /**
     * Binds each argument in order to the 1-based placeholders, so the number of arguments must
     * equal the number of "?" in sql. For example, one activityId is bound at position 1. A null
     * argument is bound as SQL NULL.
     */
    private ArrayList<ActivityRecord> querySessions(String sql, Long... args) {
        // The second argument sizes the binding slots, so a call with zero arguments acquires a
        // statement with no bindings.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                _statement.bindNull(i + 1);
            } else {
                _statement.bindLong(i + 1, args[i]);
            }
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
            final int _cursorIndexOfEndTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeSeconds");
            final int _cursorIndexOfTimezoneOffsetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffsetSeconds");
            final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
            final int _cursorIndexOfTrainingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingMode");
            final int _cursorIndexOfPrimaryEquipmentProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryEquipmentProtocol");
            final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
            final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfVideoCoachingId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoachingId");
            final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
            final int _cursorIndexOfGpsOnlyId = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsOnlyId");
            final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
            final int _cursorIndexOfVideoResumeTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTimeSeconds");
            final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
            final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
            final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
            final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
            final int _cursorIndexOfMultiplayerRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "multiplayerRoomId");
            final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
            final int _cursorIndexOfStatsDeviceDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceDpi");
            final int _cursorIndexOfStatsDevicePhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDevicePhysicalSize");
            final int _cursorIndexOfStatsDeviceExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceExternalMode");
            final int _cursorIndexOfContestData = CursorUtil.getColumnIndexOrThrow(_cursor, "contestData");
            final int _cursorIndexOfMates = CursorUtil.getColumnIndexOrThrow(_cursor, "mates");
            final int _cursorIndexOfAdditionalSensorProtocols = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorProtocols");
            final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfVideoQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQuality");
            // Sized to the row count up front; when there are no rows the method returns an empty
            // list, never null.
            final ArrayList<ActivityRecord> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row exactly once
            // and stops after the last.
            while (_cursor.moveToNext()) {
                final ActivityRecord _item;
                _item = new ActivityRecord();
                // The mapping from here to the add below is the same as in getSessionById, field
                // by field, including which columns are treated as nullable.
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.id = _tmpId;
                _item.startTimeSeconds = _cursor.getLong(_cursorIndexOfStartTimeSeconds);
                _item.endTimeSeconds = _cursor.getLong(_cursorIndexOfEndTimeSeconds);
                _item.timezoneOffsetSeconds = _cursor.getInt(_cursorIndexOfTimezoneOffsetSeconds);
                _item.activityId = _cursor.getInt(_cursorIndexOfActivityId);
                _item.trainingMode = _cursor.getString(_cursorIndexOfTrainingMode);
                _item.primaryEquipmentProtocol = _cursor.getString(_cursorIndexOfPrimaryEquipmentProtocol);
                _item.equipmentMode = _cursor.getString(_cursorIndexOfEquipmentMode);
                _item.videoId = _cursor.getInt(_cursorIndexOfVideoId);
                _item.videoCoachingId = _cursor.getInt(_cursorIndexOfVideoCoachingId);
                _item.workoutId = _cursor.getInt(_cursorIndexOfWorkoutId);
                _item.gpsOnlyId = _cursor.getInt(_cursorIndexOfGpsOnlyId);
                _item.intervalTrainingId = _cursor.getInt(_cursorIndexOfIntervalTrainingId);
                final Long _tmpVideoResumeTimeSeconds;
                if (_cursor.isNull(_cursorIndexOfVideoResumeTimeSeconds)) {
                    _tmpVideoResumeTimeSeconds = null;
                } else {
                    _tmpVideoResumeTimeSeconds = _cursor.getLong(_cursorIndexOfVideoResumeTimeSeconds);
                }
                _item.videoResumeTimeSeconds = _tmpVideoResumeTimeSeconds;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
                _item.isComplete = _tmp != 0;
                final String _tmpUserLocation;
                if (_cursor.isNull(_cursorIndexOfUserLocation)) {
                    _tmpUserLocation = null;
                } else {
                    _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
                }
                _item.userLocation = _tmpUserLocation;
                _item.bikeType = _cursor.getString(_cursorIndexOfBikeType);
                _item.equipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
                final String _tmpMultiplayerRoomId;
                if (_cursor.isNull(_cursorIndexOfMultiplayerRoomId)) {
                    _tmpMultiplayerRoomId = null;
                } else {
                    _tmpMultiplayerRoomId = _cursor.getString(_cursorIndexOfMultiplayerRoomId);
                }
                _item.multiplayerRoomId = _tmpMultiplayerRoomId;
                _item.wheelCircumference = _cursor.getInt(_cursorIndexOfWheelCircumference);
                _item.statsDeviceDpi = _cursor.getInt(_cursorIndexOfStatsDeviceDpi);
                _item.statsDevicePhysicalSize = _cursor.getInt(_cursorIndexOfStatsDevicePhysicalSize);
                final String _tmpStatsDeviceExternalMode;
                if (_cursor.isNull(_cursorIndexOfStatsDeviceExternalMode)) {
                    _tmpStatsDeviceExternalMode = null;
                } else {
                    _tmpStatsDeviceExternalMode = _cursor.getString(_cursorIndexOfStatsDeviceExternalMode);
                }
                _item.statsDeviceExternalMode = _tmpStatsDeviceExternalMode;
                final String _tmpContestData;
                if (_cursor.isNull(_cursorIndexOfContestData)) {
                    _tmpContestData = null;
                } else {
                    _tmpContestData = _cursor.getString(_cursorIndexOfContestData);
                }
                _item.contestData = _tmpContestData;
                _item.mates = _cursor.getString(_cursorIndexOfMates);
                _item.additionalSensorProtocols = _cursor.getString(_cursorIndexOfAdditionalSensorProtocols);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                _item.isSent = _tmp_1 != 0;
                _item.userId = _cursor.getInt(_cursorIndexOfUserId);
                final String _tmpVideoQuality;
                if (_cursor.isNull(_cursorIndexOfVideoQuality)) {
                    _tmpVideoQuality = null;
                } else {
                    _tmpVideoQuality = _cursor.getString(_cursorIndexOfVideoQuality);
                }
                _item.videoQuality = _tmpVideoQuality;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping a row throws, so the cursor and the pooled statement are
            // never left held.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row id that insertAndReturnId reports for the new row. If the insert hits a
     * constraint, the OR ABORT clause makes it throw, success is never marked, and the transaction
     * rolls back.
     */
    @Override
    public long insertSession(final ActivityRecord session) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long _result = insertAdapter.insertAndReturnId(session);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes the row matching session.id. If no row matches, or the id is null, nothing is
     * deleted and no error is raised.
     */
    @Override
    public void deleteSession(final ActivityRecord session) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(session);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
