/*
 * Implements JalriliaProfileDao on a RoomDatabase by delegating writes to helpers built once in
 * the constructor: entity adapters for inserting, updating and deleting a whole row, and shared
 * statements for delete by id, delete all and renaming. Every write first asserts it is not inside
 * a suspending transaction, then runs in its own transaction that commits only if
 * setTransactionSuccessful is reached before endTransaction; an exception skips that call and the
 * work rolls back. Reads acquire a RoomSQLiteQuery, map cursor columns by name onto new
 * JalriliaProfile objects, and close the cursor and release the query in finally. getAllAsFlow
 * instead hands its query to ProfileListCallable, which reruns it for each emission.
 */
package app.data.db;

import androidx.room.CoroutinesRoom;
import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;

// Reads and writes rows of the JalriliaProfile table.
public final class ProfileDaoImpl implements JalriliaProfileDao {
    /**
     * Public so ProfileListCallable can query through the same database when the flow runs.
     */
    public final RoomDatabase db;
    public final InsertAdapter insertAdapter;
    public final DeleteAdapter deleteAdapter;
    public final UpdateAdapter updateAdapter;
    /**
     * Shared statements are acquired and released around each call so Room can reuse one compiled
     * statement across calls instead of compiling a new one each time.
     */
    public final DeleteByIdStatement deleteByIdStatement;
    public final DeleteAllStatement deleteAllStatement;
    public final UpdateNameStatement updateNameStatement;

    /**
     * Every helper is bound to the same database, so all of them take part in the transactions
     * this class begins on it.
     */
    public ProfileDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new InsertAdapter(database);
        this.deleteAdapter = new DeleteAdapter(database);
        this.updateAdapter = new UpdateAdapter(database);
        this.deleteByIdStatement = new DeleteByIdStatement(database);
        this.deleteAllStatement = new DeleteAllStatement(database);
        this.updateNameStatement = new UpdateNameStatement(database);
    }

    /**
     * Removes the row whose id equals profile.id; if handle throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the delete back.
     */
    public final void delete(final JalriliaProfile profile) {
        // Fails fast when called from a thread that is running a suspending Room transaction,
        // where this blocking call could not use that transaction's connection.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.deleteAdapter.handle(profile);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final void delete(final long profileId) {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the try; the outer finally returns it for
        // reuse whether the delete succeeds or throws, and the inner finally always ends the
        // transaction first.
        SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        // With profileId 7 the statement runs as DELETE FROM JalriliaProfile WHERE id = 7; an id
        // with no row deletes nothing and raises no error.
        _stmt.bindLong(1, profileId);
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.deleteByIdStatement.release(_stmt);
        }
    }

    /**
     * Rewrites every column of the row whose id matches profile.id; if no row has that id, nothing
     * changes and no error is raised.
     */
    @Override
    public final void update(final JalriliaProfile profile) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.updateAdapter.handle(profile);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final Flow getAllAsFlow() {
        final String _sql = "SELECT * FROM JalriliaProfile ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(this.db, false, new String[]{"JalriliaProfile"}, new ProfileListCallable(this, _statement));
    }

    @Override
    public final ArrayList getAll() {
        RoomSQLiteQuery _statement;
        RoomDatabase roomDb = this.db;
        String sql = "SELECT * FROM JalriliaProfile ORDER BY id DESC";
        _statement = RoomSQLiteQuery.acquire(sql, 0);
        roomDb.assertNotSuspendingTransaction();
        // The cursor is opened before the try, so if this query throws there is no cursor to close
        // and the finally block is never reached.
        Cursor _cursor = androidx.room.util.DBUtil.query(roomDb, _statement, false, null);
        try {
            // Columns are looked up by name, so the order that SELECT * returns them in does not
            // matter; a column missing from the table makes CursorUtil throw before any row is
            // read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfDateUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUsed");
            int _cursorIndexOfBikeTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeId");
            int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
            int _cursorIndexOfBikeWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeWeight");
            int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
            int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
            int _cursorIndexOfIsManufacturerIdFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "isManufacturerIdFixed");
            int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelName");
            int _cursorIndexOfModelFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "modelFilter");
            int _cursorIndexOfSensorTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorTypeOrdinal");
            int _cursorIndexOfIsSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSimulationEngineEnabled");
            int _cursorIndexOfStrideEffortCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "strideEffortCoefficient");
            int _cursorIndexOfDifficultyRate = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyRate");
            // The list is sized to the cursor's row count up front, so adding rows never has to
            // grow it.
            ArrayList<JalriliaProfile> arrayList = new ArrayList<JalriliaProfile>(_cursor.getCount());
            // The loop has no exit condition of its own; it ends only through the return once
            // moveToNext reports no further row.
            while (true) {
                JalriliaProfile obj;
                if (_cursor.moveToNext()) {
                    obj = new JalriliaProfile();
                    // Only id and the text columns are checked for NULL, because those map to
                    // nullable fields; the numeric columns are read without a check.
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        obj.id = null;
                    } else {
                        obj.id = _cursor.getLong(_cursorIndexOfId);
                    }
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        obj.name = null;
                    } else {
                        obj.name = _cursor.getString(_cursorIndexOfName);
                    }
                    obj.dateUsed = _cursor.getLong(_cursorIndexOfDateUsed);
                    obj.bikeTypeId = _cursor.getInt(_cursorIndexOfBikeTypeId);
                    obj.wheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
                    obj.bikeWeight = _cursor.getInt(_cursorIndexOfBikeWeight);
                    obj.manufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
                    if (_cursor.isNull(_cursorIndexOfManufacturerName)) {
                        obj.manufacturerName = null;
                    } else {
                        obj.manufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
                    }
                    // Stored integers become booleans by testing for non-zero, so 1 reads as true
                    // and 0 as false.
                    obj.isManufacturerIdFixed = _cursor.getInt(_cursorIndexOfIsManufacturerIdFixed) != 0;
                    obj.modelId = _cursor.getInt(_cursorIndexOfModelId);
                    if (_cursor.isNull(_cursorIndexOfModelName)) {
                        obj.modelName = null;
                    } else {
                        obj.modelName = _cursor.getString(_cursorIndexOfModelName);
                    }
                    if (_cursor.isNull(_cursorIndexOfModelFilter)) {
                        obj.modelFilter = null;
                    } else {
                        obj.modelFilter = _cursor.getString(_cursorIndexOfModelFilter);
                    }
                    obj.sensorTypeOrdinal = _cursor.getInt(_cursorIndexOfSensorTypeOrdinal);
                    obj.isSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfIsSimulationEngineEnabled) != 0;
                    obj.strideEffortCoefficient = _cursor.getInt(_cursorIndexOfStrideEffortCoefficient);
                    obj.difficultyRate = _cursor.getFloat(_cursorIndexOfDifficultyRate);
                    arrayList.add(obj);
                } else {
                    return arrayList;
                }
            }
        } finally {
            // Runs on the normal return and on any exception: the cursor is closed and the query
            // handed back to Room so neither stays open.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final JalriliaProfile getById(final long id) {
        JalriliaProfile _result;
        final String _sql = "SELECT * FROM JalriliaProfile WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDateUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUsed");
            final int _cursorIndexOfBikeTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeId");
            final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
            final int _cursorIndexOfBikeWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeWeight");
            final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
            final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
            final int _cursorIndexOfIsManufacturerIdFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "isManufacturerIdFixed");
            final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            final int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelName");
            final int _cursorIndexOfModelFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "modelFilter");
            final int _cursorIndexOfSensorTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorTypeOrdinal");
            final int _cursorIndexOfIsSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSimulationEngineEnabled");
            final int _cursorIndexOfStrideEffortCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "strideEffortCoefficient");
            final int _cursorIndexOfDifficultyRate = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyRate");
            // moveToFirst is false for an empty result, which gives null; otherwise only the first
            // row is mapped.
            if (_cursor.moveToFirst()) {
                _result = new JalriliaProfile();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _result.name = null;
                } else {
                    _result.name = _cursor.getString(_cursorIndexOfName);
                }
                _result.dateUsed = _cursor.getLong(_cursorIndexOfDateUsed);
                _result.bikeTypeId = _cursor.getInt(_cursorIndexOfBikeTypeId);
                _result.wheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
                _result.bikeWeight = _cursor.getInt(_cursorIndexOfBikeWeight);
                _result.manufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
                if (_cursor.isNull(_cursorIndexOfManufacturerName)) {
                    _result.manufacturerName = null;
                } else {
                    _result.manufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
                }
                _result.isManufacturerIdFixed = _cursor.getInt(_cursorIndexOfIsManufacturerIdFixed) != 0;
                _result.modelId = _cursor.getInt(_cursorIndexOfModelId);
                if (_cursor.isNull(_cursorIndexOfModelName)) {
                    _result.modelName = null;
                } else {
                    _result.modelName = _cursor.getString(_cursorIndexOfModelName);
                }
                if (_cursor.isNull(_cursorIndexOfModelFilter)) {
                    _result.modelFilter = null;
                } else {
                    _result.modelFilter = _cursor.getString(_cursorIndexOfModelFilter);
                }
                _result.sensorTypeOrdinal = _cursor.getInt(_cursorIndexOfSensorTypeOrdinal);
                _result.isSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfIsSimulationEngineEnabled) != 0;
                _result.strideEffortCoefficient = _cursor.getInt(_cursorIndexOfStrideEffortCoefficient);
                _result.difficultyRate = _cursor.getFloat(_cursorIndexOfDifficultyRate);
            } else _result = null;
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final void insert(final JalriliaProfile profile) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(profile);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final long insertAndGetId(final JalriliaProfile profile) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            final long _result = this.insertAdapter.insertAndReturnId(profile);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final void updateModelName(final long profileId, final String newName) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateNameStatement.acquire();
        // Placeholder 1 is the new value and 2 is the id, matching the SET and WHERE order of the
        // shared query; bindString rejects null, so newName must be non-null.
        _stmt.bindString(1, newName);
        _stmt.bindLong(2, profileId);
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.updateNameStatement.release(_stmt);
        }
    }

    @Override
    public final void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(_stmt);
        }
    }
}
