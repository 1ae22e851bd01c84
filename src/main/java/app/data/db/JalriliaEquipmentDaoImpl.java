/*
 * Implements EquipmentDao on Room: the constructor builds the adapters and shared statements, and
 * each method either runs one of them or builds a SELECT inline. Writes run inside a transaction
 * that is marked successful only after the statement returns, and endTransaction in a finally
 * rolls it back otherwise. Methods using a shared statement acquire it first and release it in an
 * outer finally. Reads bind parameters into a pooled RoomSQLiteQuery, open a cursor, map rows
 * column by column into EquipmentEntity, then close the cursor and release the query in a finally
 * block. Every method calls assertNotSuspendingTransaction before it touches the database.
 */
package app.data.db;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Reads and writes the JalriliaEquipment table through prebuilt adapters and queries. All of them
 * are bound to the one database object passed to the constructor.
 */
public final class JalriliaEquipmentDaoImpl implements EquipmentDao {
    /**
     * Database that every transaction below is begun and ended on, and that every cursor is opened
     * against.
     */
    public final androidx.room.RoomDatabase __db;
    /**
     * Binds all twelve columns of an entity and reports the new row id; only insert uses it.
     */
    public final JalriliaEquipmentInsertAdapter __insertAdapterOfEquipmentEntity;
    /**
     * Reads only the entity's equipmentId, so the other fields of the entity passed to delete make
     * no difference.
     */
    public final JalriliaEquipmentDeleteAdapter __deleteAdapterOfEquipmentEntity;
    /**
     * Rewrites every column of the row whose id equals the entity's equipmentId; used by update.
     */
    public final JalriliaEquipmentUpdateAdapter __updateAdapterOfEquipmentEntity;
    /**
     * One compiled statement reused across calls to deleteByProfile, so each acquire must be
     * paired with a release.
     */
    public final JalriliaEquipmentDeleteByProfileQuery __preparedStmtOfDeleteByProfile;
    /**
     * Reused by deleteByProfileAndId; its SQL expects profileId at index 1 and id at index 2.
     */
    public final JalriliaEquipmentDeleteByProfileAndIdQuery __preparedStmtOfDeleteByProfileAndId;
    /**
     * Anonymous statement for deleteById; its SQL comes from createQuery below rather than from a
     * named query class.
     */
    public final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * Anonymous statement for updateProfileLink; SET comes before WHERE, so the profile id is
     * parameter 1 and the row id parameter 2.
     */
    public final androidx.room.SharedSQLiteStatement __preparedStmtOfUpdateProfileLink;

    /**
     * Builds each adapter and statement once against the given database, so the write methods
     * reuse them instead of building a statement per call.
     */
    public JalriliaEquipmentDaoImpl(androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfEquipmentEntity = new JalriliaEquipmentInsertAdapter(__db);
        this.__deleteAdapterOfEquipmentEntity = new JalriliaEquipmentDeleteAdapter(__db);
        this.__updateAdapterOfEquipmentEntity = new JalriliaEquipmentUpdateAdapter(__db);
        this.__preparedStmtOfDeleteByProfile = new JalriliaEquipmentDeleteByProfileQuery(__db);
        new JalriliaEquipmentDeleteByUniqueIdQuery(__db);
        this.__preparedStmtOfDeleteByProfileAndId = new JalriliaEquipmentDeleteByProfileAndIdQuery(__db);
        new JalriliaEquipmentDeleteAllQuery(__db);
        this.__preparedStmtOfDeleteById = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM JalriliaEquipment WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateProfileLink = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE JalriliaEquipment SET profileId = ? WHERE id = ?";
            }
        };
    }

    /**
     * Deletes the row whose id equals equipmentId; if no row has that id, zero rows change and no
     * error is raised. The outer finally returns the statement even when beginTransaction or the
     * delete throws. The inner finally ends the transaction, which rolls back unless
     * setTransactionSuccessful was reached.
     */
    @Override
    public void deleteById(long equipmentId) {
        this.__db.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, equipmentId);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    /**
     * Relinks one equipment row to another profile and leaves its other columns untouched. It uses
     * the same acquire, transaction and release pattern as deleteById.
     */
    @Override
    public void updateProfileLink(long equipmentId, long profileId) {
        this.__db.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateProfileLink.acquire();
        // Bound in SQL order, not argument order. For example, updateProfileLink(7, 3) binds 3
        // then 7, running SET profileId = 3 WHERE id = 7.
        _stmt.bindLong(1, profileId);
        _stmt.bindLong(2, equipmentId);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateProfileLink.release(_stmt);
        }
    }

    /**
     * Inserts through the adapter's INSERT OR ABORT and returns the row id that the adapter
     * reports. A constraint conflict throws before setTransactionSuccessful, so endTransaction
     * rolls the insert back.
     */
    @Override
    public long insert(EquipmentEntity equipmentEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertAdapterOfEquipmentEntity.insertAndReturnId(equipmentEntity);
            this.__db.setTransactionSuccessful();
            // The return runs from inside try, so the finally still ends the transaction after the
            // id is taken.
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes by equipmentEntity.equipmentId alone. A null id is bound as NULL, and since id =
     * NULL is never true in SQL, nothing is deleted.
     */
    @Override
    public void delete(EquipmentEntity equipmentEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deleteAdapterOfEquipmentEntity.handle(equipmentEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Overwrites all columns of the row whose id matches the entity's equipmentId. As with delete,
     * a null id or an absent row changes zero rows without an error.
     */
    @Override
    public void update(EquipmentEntity equipmentEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfEquipmentEntity.handle(equipmentEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes every row linked to profileId in one statement inside one transaction, so a failure
     * part way leaves all of them in place. Rows whose profileId is NULL never match.
     */
    @Override
    public void deleteByProfile(long profileId) {
        this.__db.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByProfile.acquire();
        _stmt.bindLong(1, profileId);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByProfile.release(_stmt);
        }
    }

    /**
     * Deletes only a row that has both this id and this profileId, so a row with the id but a
     * different profile is kept. profileId is bound first because it comes first in the SQL.
     */
    @Override
    public void deleteByProfileAndId(long profileId, long id) {
        this.__db.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByProfileAndId.acquire();
        _stmt.bindLong(1, profileId);
        _stmt.bindLong(2, id);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByProfileAndId.release(_stmt);
        }
    }

    /**
     * Returns every row with the given profileId, primary and non-primary alike, in whatever order
     * SQLite yields them since there is no ORDER BY. No match gives an empty list, never null.
     */
    @Override
    public ArrayList findByProfileId(long profileId) {
        String _sql = "SELECT * FROM JalriliaEquipment WHERE profileId = ?";
        // Pooled query sized for one argument; the finally releases it so the pool can hand it out
        // again.
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, profileId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are resolved once by name before the loop. getColumnIndexOrThrow
            // throws if a column is absent, so renaming a column breaks every read in this class.
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfConnectionString = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connectionString");
            int _cursorIndexOfJalriliaEquipmentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
            int _cursorIndexOfUniqueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
            int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            int _cursorIndexOfIsPrimaryForAProfile = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryForAProfile");
            int _cursorIndexOfActivityType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
            int _cursorIndexOfIsRegistered = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
            int _cursorIndexOfIsRegisteredV3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRegisteredV3");
            int _cursorIndexOfEquipmentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
            // The model field is stored in the interactivity column, so this index is looked up
            // under that name.
            int _cursorIndexOfModel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "interactivity");
            // The list is presized to the cursor's row count, so it is not grown while rows are
            // added.
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                EquipmentEntity _item = new EquipmentEntity();
                // equipmentId and profileId are nullable Longs, so a SQL NULL stays null instead
                // of being read as a number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.equipmentId = null;
                } else {
                    _item.equipmentId = Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                }
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.connectionString = _cursor.getString(_cursorIndexOfConnectionString);
                // The jalriliaEquipmentId column is read into deviceId.
                _item.deviceId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                if (_cursor.isNull(_cursorIndexOfProfileId)) {
                    _item.profileId = null;
                } else {
                    _item.profileId = Long.valueOf(_cursor.getLong(_cursorIndexOfProfileId));
                }
                // Flags are stored as integers: 0 maps to false and any nonzero value, for example
                // 1 or 2, maps to true.
                _item.isPrimaryForProfile = _cursor.getInt(_cursorIndexOfIsPrimaryForAProfile) != 0;
                _item.activityType = _cursor.getInt(_cursorIndexOfActivityType);
                _item.isRegistered = _cursor.getInt(_cursorIndexOfIsRegistered) != 0;
                _item.isRegisteredV3 = _cursor.getInt(_cursorIndexOfIsRegisteredV3) != 0;
                _item.equipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
                // A NULL interactivity gives a null model. Both adapters write a null model as an
                // empty string, so a row saved through them reads back as "" rather than null.
                if (_cursor.isNull(_cursorIndexOfModel)) {
                    _item.model = null;
                } else {
                    _item.model = _cursor.getString(_cursorIndexOfModel);
                }
                arrayList.add(_item);
            }
            return arrayList;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only rows whose isRegisteredV3 is 0, so every returned entity has isRegisteredV3
     * false and rows with any other value are left out. The query has no placeholders, hence the
     * argument count of 0 at acquire.
     */
    @Override
    public ArrayList getAll() {
        String _sql = "SELECT * FROM JalriliaEquipment WHERE isRegisteredV3 = 0";
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfConnectionString = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connectionString");
            int _cursorIndexOfJalriliaEquipmentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
            int _cursorIndexOfUniqueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
            int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            int _cursorIndexOfIsPrimaryForAProfile = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryForAProfile");
            int _cursorIndexOfActivityType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
            int _cursorIndexOfIsRegistered = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
            int _cursorIndexOfIsRegisteredV3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRegisteredV3");
            int _cursorIndexOfEquipmentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
            int _cursorIndexOfModel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "interactivity");
            ArrayList arrayList = new ArrayList(_cursor.getCount());
            // Each row is mapped field for field as in findByProfileId, including the NULL checks
            // and the nonzero-means-true flags.
            while (_cursor.moveToNext()) {
                EquipmentEntity _item = new EquipmentEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.equipmentId = null;
                } else {
                    _item.equipmentId = Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                }
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.connectionString = _cursor.getString(_cursorIndexOfConnectionString);
                _item.deviceId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                if (_cursor.isNull(_cursorIndexOfProfileId)) {
                    _item.profileId = null;
                } else {
                    _item.profileId = Long.valueOf(_cursor.getLong(_cursorIndexOfProfileId));
                }
                _item.isPrimaryForProfile = _cursor.getInt(_cursorIndexOfIsPrimaryForAProfile) != 0;
                _item.activityType = _cursor.getInt(_cursorIndexOfActivityType);
                _item.isRegistered = _cursor.getInt(_cursorIndexOfIsRegistered) != 0;
                _item.isRegisteredV3 = _cursor.getInt(_cursorIndexOfIsRegisteredV3) != 0;
                _item.equipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
                if (_cursor.isNull(_cursorIndexOfModel)) {
                    _item.model = null;
                } else {
                    _item.model = _cursor.getString(_cursorIndexOfModel);
                }
                arrayList.add(_item);
            }
            return arrayList;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Takes a profile id, not an equipment id, and returns that profile's row with
     * isPrimaryForAProfile = 1, or null if there is none. If several rows are flagged, the query
     * has no ORDER BY, so the one returned is whichever SQLite yields first.
     */
    @Override
    public EquipmentEntity findById(long profileId) {
        EquipmentEntity _result;
        String _sql = "SELECT * FROM JalriliaEquipment WHERE profileId = ? AND isPrimaryForAProfile = 1";
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, profileId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfConnectionString = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connectionString");
            int _cursorIndexOfJalriliaEquipmentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
            int _cursorIndexOfUniqueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
            int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            int _cursorIndexOfIsPrimaryForAProfile = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryForAProfile");
            int _cursorIndexOfActivityType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
            int _cursorIndexOfIsRegistered = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
            int _cursorIndexOfIsRegisteredV3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRegisteredV3");
            int _cursorIndexOfEquipmentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
            int _cursorIndexOfModel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "interactivity");
            // Only the first row is mapped; any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new EquipmentEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.equipmentId = null;
                } else {
                    _result.equipmentId = Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                }
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.connectionString = _cursor.getString(_cursorIndexOfConnectionString);
                _result.deviceId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
                _result.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                if (_cursor.isNull(_cursorIndexOfProfileId)) {
                    _result.profileId = null;
                } else {
                    _result.profileId = Long.valueOf(_cursor.getLong(_cursorIndexOfProfileId));
                }
                _result.isPrimaryForProfile = _cursor.getInt(_cursorIndexOfIsPrimaryForAProfile) != 0;
                _result.activityType = _cursor.getInt(_cursorIndexOfActivityType);
                _result.isRegistered = _cursor.getInt(_cursorIndexOfIsRegistered) != 0;
                _result.isRegisteredV3 = _cursor.getInt(_cursorIndexOfIsRegisteredV3) != 0;
                _result.equipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
                if (_cursor.isNull(_cursorIndexOfModel)) {
                    _result.model = null;
                } else {
                    _result.model = _cursor.getString(_cursorIndexOfModel);
                }
            } else {
                // An empty cursor makes moveToFirst return false, so the caller gets null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * equipmentType is matched against the jalriliaEquipmentId column (the one read into deviceId),
     * not the equipmentType column. Only non-primary rows qualify. Returns the first match, or
     * null.
     */
    @Override
    public EquipmentEntity findByTypeAndProfile(int equipmentType, long profileId) {
        EquipmentEntity _result;
        String _sql = "SELECT * FROM JalriliaEquipment WHERE profileId = ? AND jalriliaEquipmentId = ? AND isPrimaryForAProfile = 0";
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, profileId);
        // The int equipmentType is widened to long for binding. Index 2 is the jalriliaEquipmentId
        // placeholder, so the value is compared with what reads put into deviceId.
        _statement.bindLong(2, equipmentType);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfConnectionString = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connectionString");
            int _cursorIndexOfJalriliaEquipmentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
            int _cursorIndexOfUniqueId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
            int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
            int _cursorIndexOfIsPrimaryForAProfile = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryForAProfile");
            int _cursorIndexOfActivityType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
            int _cursorIndexOfIsRegistered = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
            int _cursorIndexOfIsRegisteredV3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRegisteredV3");
            int _cursorIndexOfEquipmentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
            int _cursorIndexOfModel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "interactivity");
            // Mapping of the single row is the same as in findById, and an empty result again
            // yields null.
            if (_cursor.moveToFirst()) {
                _result = new EquipmentEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.equipmentId = null;
                } else {
                    _result.equipmentId = Long.valueOf(_cursor.getLong(_cursorIndexOfId));
                }
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.connectionString = _cursor.getString(_cursorIndexOfConnectionString);
                _result.deviceId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
                _result.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                if (_cursor.isNull(_cursorIndexOfProfileId)) {
                    _result.profileId = null;
                } else {
                    _result.profileId = Long.valueOf(_cursor.getLong(_cursorIndexOfProfileId));
                }
                _result.isPrimaryForProfile = _cursor.getInt(_cursorIndexOfIsPrimaryForAProfile) != 0;
                _result.activityType = _cursor.getInt(_cursorIndexOfActivityType);
                _result.isRegistered = _cursor.getInt(_cursorIndexOfIsRegistered) != 0;
                _result.isRegisteredV3 = _cursor.getInt(_cursorIndexOfIsRegisteredV3) != 0;
                _result.equipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
                if (_cursor.isNull(_cursorIndexOfModel)) {
                    _result.model = null;
                } else {
                    _result.model = _cursor.getString(_cursorIndexOfModel);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
