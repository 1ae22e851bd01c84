/*
 * Stores and reads ActivityMetrics as JalriliaSessionDataV3 rows through Room: writes hand one
 * object to an insert or update adapter, deletes either empty the table or remove one session's
 * rows, and the read maps one session's rows back into objects. All methods share one RoomDatabase
 * and reuse adapters and statements built once in the constructor. The statement-based deletes
 * follow a fixed order: acquire the shared statement, bind, begin a transaction, execute, mark
 * success, end the transaction, then release the statement.
 */
package app.data.db;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Data access for JalriliaSessionDataV3. Each write runs between db.beginTransaction() and db.endTransaction(), and db.setTransactionSuccessful() is
 * reached only when the write returned without throwing.
 */
public final class SessionDataDaoImpl implements DeviceDao {
    /**
     * The one database every adapter and statement below is created against; they are built once
     * in the constructor and reused on every call.
     */
    public final androidx.room.RoomDatabase database;
    public final SessionDataInsertAdapter insertAdapter;
    public final SessionDataUpdateAdapter updateAdapter;
    public final SessionDataDeleteAllStatement deleteAllStatement;
    public final DeleteBySessionIdStatement deleteBySessionIdStatement;
    public SessionDataDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new SessionDataInsertAdapter(database);
        new SessionDataDeleteAdapter(database);
        this.updateAdapter = new SessionDataUpdateAdapter(database);
        new SessionDataDeleteByIdStatement(database);
        this.deleteAllStatement = new SessionDataDeleteAllStatement(database);
        this.deleteBySessionIdStatement = new DeleteBySessionIdStatement(database);
    }

    @Override // app.data.db.DeviceDao
    public final void clear() {
        androidx.room.RoomDatabase db = database;
        // Room's check that this blocking call is not made from inside a coroutine-based
        // (suspending) transaction; it runs before any statement is touched.
        db.assertNotSuspendingTransaction();
        androidx.room.SharedSQLiteStatement sharedStatement = deleteAllStatement;
        // acquire hands out the shared compiled statement; the outer finally returns it with
        // release even when the delete or the transaction throws.
        androidx.sqlite.db.SupportSQLiteStatement statement = sharedStatement.acquire();
        try {
            // beginTransaction sits inside the outer try, so a failure here still releases the
            // statement.
            db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Reached only if executeUpdateDelete returned; if it threw, endTransaction below
                // rolls back instead of committing.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            sharedStatement.release(statement);
        }
    }

    @Override // app.data.db.DeviceDao
    public final void insert(ActivityMetrics activityMetrics) {
        androidx.room.RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            updateAdapter.handle(activityMetrics);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override // app.data.db.DeviceDao
    public final void delete(Long sessionId) {
        androidx.room.RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        androidx.room.SharedSQLiteStatement sharedStatement = deleteBySessionIdStatement;
        androidx.sqlite.db.SupportSQLiteStatement statement = sharedStatement.acquire();
        // A null id is bound as SQL NULL; since NULL = NULL is never true in SQL, the delete then
        // matches no rows and removes nothing.
        if (sessionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, sessionId);
        }
        try {
            db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            sharedStatement.release(statement);
        }
    }

    @Override // app.data.db.DeviceDao
    public final ArrayList findByIds(Long sessionId) {
        // Takes a pooled query with one bind argument; it goes back to the pool through release in
        // the finally below.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECt * FROM JalriliaSessionDataV3 WHERE sessionId = ?", 1);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, sessionId);
        }
        androidx.room.RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        // Runs outside any explicit transaction, with no cursor copy and no cancellation signal.
        Cursor cursor = androidx.room.util.DBUtil.query(db, query, false, null);
        ArrayList list;
        try {
            // Indexes are looked up by column name, so table column order doesn't matter; a
            // missing column throws before any row is read.
            int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sessionIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            int distanceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "distance");
            int speedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "speed");
            int elapsedTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "elapsedTime");
            int cadenceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cadence");
            int heartRateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "heartRate");
            int powerIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "power");
            int workoutLoadIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "workoutLoad");
            int accumulatedJouleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "accumulatedJoule");
            int accumulatedKCaloriesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "accumulatedKCalories");
            int equipmentDifficultyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "equipmentDifficulty");
            int slipstreamIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "slipstream");
            int avgPowerIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "avgPower");
            // Sized from getCount so the list need not grow while rows are added.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ActivityMetrics activityMetrics = new ActivityMetrics();
                // Only the id column is null-checked; every other column is read with a plain
                // getLong, getInt or getFloat.
                if (cursor.isNull(idIndex)) {
                    activityMetrics.lastUpdate = null;
                } else {
                    activityMetrics.lastUpdate = cursor.getLong(idIndex);
                }
                activityMetrics.startTime = cursor.getLong(sessionIdIndex);
                activityMetrics.distance = cursor.getInt(distanceIndex);
                activityMetrics.speed = cursor.getFloat(speedIndex);
                activityMetrics.elapsedTime = cursor.getLong(elapsedTimeIndex);
                activityMetrics.cadence = cursor.getInt(cadenceIndex);
                activityMetrics.heartRate = cursor.getInt(heartRateIndex);
                activityMetrics.power = cursor.getInt(powerIndex);
                activityMetrics.workLoad = cursor.getInt(workoutLoadIndex);
                activityMetrics.accumulatedJoules = cursor.getLong(accumulatedJouleIndex);
                activityMetrics.accumulatedKcalories = cursor.getInt(accumulatedKCaloriesIndex);
                activityMetrics.equipmentDifficulty = cursor.getInt(equipmentDifficultyIndex);
                activityMetrics.slipstream = cursor.getInt(slipstreamIndex);
                activityMetrics.maxPower = cursor.getInt(avgPowerIndex);
                list.add(activityMetrics);
            }
        } finally {
            // Closes the cursor and returns the query to the pool whether mapping finished or
            // threw.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override // app.data.db.DeviceDao
    public final long insertAndGetId(ActivityMetrics activityMetrics) {
        androidx.room.RoomDatabase db = database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        long id;
        try {
            id = insertAdapter.insertAndReturnId(activityMetrics);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return id;
    }
}
