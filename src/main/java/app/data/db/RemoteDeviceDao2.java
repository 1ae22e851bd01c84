/*
 * Reads and writes the remote-device table through Room. Each write uses a prepared adapter or
 * shared statement created once in the constructor. Blocking methods first assert they are not
 * inside a suspending transaction, and each write wraps its single statement in a transaction that
 * commits only if nothing threw. The lookup by id and the emptiness check instead suspend, handing
 * a Callable to CoroutinesRoom.execute. observeDevices returns a Flow that reruns DeviceListQuery
 * whenever the table changes.
 */
package app.data.db;

import java.util.List;

import androidx.room.CoroutinesRoom;
import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.jalrilia.api.helper.model.JalriliaRemoteDevice;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Data access for the JalriliaRemoteDevice table. Every read maps the same ten columns by name, so
 * renaming a column means changing every mapper and the insert and update statements too.
 */
public final class RemoteDeviceDao2 implements RemoteDeviceDao {
    /**
     * Shared by every method here and by DeviceListQuery, which reads it to run the observed
     * query.
     */
    public final androidx.room.RoomDatabase database;

    /**
     * Deletes by id; no other field of the entity is bound.
     */
    public final RemoteDeviceDeleteAdapter deleteAdapter;

    /**
     * Used by insertDevice, which returns the row id this adapter reports.
     */
    public final RemoteDeviceInsertAdapter insertAdapter;

    /**
     * Shared statement for renaming; each use must acquire it and then release it, as
     * updateDeviceName does.
     */
    public final RemoteDeviceUpdateNameStatement updateNameStatement;
    /**
     * Rewrites every column of the row whose id matches the entity's id.
     */
    public final RemoteDeviceUpdateAdapter updateAdapter;

    public RemoteDeviceDao2(androidx.room.RoomDatabase database) {
        // The adapters are built once here and reused by every call on this object.
        this.database = database;
        this.insertAdapter = new RemoteDeviceInsertAdapter(database);
        this.deleteAdapter = new RemoteDeviceDeleteAdapter(database);
        this.updateAdapter = new RemoteDeviceUpdateAdapter(database);
        new RemoteDeviceDeleteAllStatement(database);
        this.updateNameStatement = new RemoteDeviceUpdateNameStatement(database);
    }

    @Override
    public long insertDevice(final JalriliaRemoteDevice device) {
        // Throws when called inside a suspending transaction, which this blocking method must not
        // join.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the new row id. If OR ABORT rejects the row, the exception skips
            // setTransactionSuccessful and endTransaction rolls the insert back.
            final long id = this.insertAdapter.insertAndReturnId(device);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            // Runs on success and failure alike, so the transaction is always closed.
            this.database.endTransaction();
        }
    }


    @Override
    public void remove(final JalriliaRemoteDevice device) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Matches only by id. A device whose id is null binds NULL, and id = NULL matches no
            // row, so nothing is deleted and no error is raised.
            this.deleteAdapter.handle(device);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateDevice(final JalriliaRemoteDevice device) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Overwrites all ten columns of the row with the same id; if no row matches, nothing
            // changes and the empty transaction still commits.
            this.updateAdapter.handle(device);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }


    @Override
    public Object getDeviceById(final int id, final Continuation<? super JalriliaRemoteDevice> continuation) {
        // Acquired here but released inside the callable, after the query has run.
        final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM JalriliaRemoteDevice WHERE id = ?", 1);
        statement.bindLong(1, id);
        // Lets CoroutinesRoom cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal cancellationSignal = new CancellationSignal();
        // false means no transaction is opened. The callable runs on Room's query executor and its
        // result resumes the continuation, so this method may return the coroutine suspension
        // marker instead of a device.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<JalriliaRemoteDevice>() {
            @Override
            public JalriliaRemoteDevice call() {
                JalriliaRemoteDevice _result = null;
                final Cursor cursor = androidx.room.util.DBUtil.query(RemoteDeviceDao2.this.database, statement, false, null);

                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int _cursorIndexOfBrowserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "browserId");
                    final int _cursorIndexOfDeviceOs = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deviceOs");
                    final int _cursorIndexOfDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
                    final int _cursorIndexOfBrowser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "browser");
                    final int _cursorIndexOfBrowserVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "browserVersion");
                    final int _cursorIndexOfDevice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "device");
                    final int _cursorIndexOfIp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    final int _cursorIndexOfAllowDiscovery = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "allowDiscovery");
                    final int _cursorIndexOfAllowChallenge = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "allowChallenge");
                    // Only the first row is read; when no row has that id the result stays null.
                    if (cursor.moveToFirst()) {
                        final Long _tmpId;
                        if (cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpBrowserId;
                        if (cursor.isNull(_cursorIndexOfBrowserId)) {
                            _tmpBrowserId = null;
                        } else {
                            _tmpBrowserId = cursor.getString(_cursorIndexOfBrowserId);
                        }
                        final String _tmpDeviceOs;
                        if (cursor.isNull(_cursorIndexOfDeviceOs)) {
                            _tmpDeviceOs = null;
                        } else {
                            _tmpDeviceOs = cursor.getString(_cursorIndexOfDeviceOs);
                        }
                        final String _tmpDisplayName;
                        if (cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpBrowser;
                        if (cursor.isNull(_cursorIndexOfBrowser)) {
                            _tmpBrowser = null;
                        } else {
                            _tmpBrowser = cursor.getString(_cursorIndexOfBrowser);
                        }
                        final String _tmpBrowserVersion;
                        if (cursor.isNull(_cursorIndexOfBrowserVersion)) {
                            _tmpBrowserVersion = null;
                        } else {
                            _tmpBrowserVersion = cursor.getString(_cursorIndexOfBrowserVersion);
                        }
                        final String _tmpDevice;
                        if (cursor.isNull(_cursorIndexOfDevice)) {
                            _tmpDevice = null;
                        } else {
                            _tmpDevice = cursor.getString(_cursorIndexOfDevice);
                        }
                        final String _tmpIp;
                        if (cursor.isNull(_cursorIndexOfIp)) {
                            _tmpIp = null;
                        } else {
                            _tmpIp = cursor.getString(_cursorIndexOfIp);
                        }
                        // A NULL flag stays null, 0 becomes false and any other integer becomes
                        // true.
                        final Boolean _tmpAllowDiscovery;
                        final Integer _tmp_1;
                        if (cursor.isNull(_cursorIndexOfAllowDiscovery)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = cursor.getInt(_cursorIndexOfAllowDiscovery);
                        }
                        if (_tmp_1 == null) {
                            _tmpAllowDiscovery = null;
                        } else {
                            _tmpAllowDiscovery = _tmp_1 != 0;
                        }
                        final Boolean _tmpAllowChallenge;
                        final Integer _tmp_2;
                        if (cursor.isNull(_cursorIndexOfAllowChallenge)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = cursor.getInt(_cursorIndexOfAllowChallenge);
                        }
                        if (_tmp_2 == null) {
                            _tmpAllowChallenge = null;
                        } else {
                            _tmpAllowChallenge = _tmp_2 != 0;
                        }

                        _result = new JalriliaRemoteDevice(_tmpId, _tmpBrowserId, _tmpDeviceOs, _tmpDisplayName, _tmpBrowser, _tmpBrowserVersion, _tmpDevice, _tmpIp, _tmpAllowDiscovery, _tmpAllowChallenge);
                    }
                } finally {
                    // Both happen even if a column lookup throws, so the pooled statement is
                    // always handed back to Room.
                    cursor.close();
                    statement.release();
                }

                return _result;
            }
        }, continuation);
    }


    @Override
    public JalriliaRemoteDevice getDeviceByAddress(final String address) {
        // Matches the browserId column against the given address; the statement is released in the
        // finally block below.
        final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM JalriliaRemoteDevice WHERE browserId = ?", 1);
        statement.bindString(1, address);
        // Unlike getDeviceById, this read runs on the calling thread and blocks it until the
        // cursor is mapped.
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(this.database, statement, false, null);

        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfBrowserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "browserId");
            final int _cursorIndexOfDeviceOs = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deviceOs");
            final int _cursorIndexOfDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
            final int _cursorIndexOfBrowser = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "browser");
            final int _cursorIndexOfBrowserVersion = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "browserVersion");
            final int _cursorIndexOfDevice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "device");
            final int _cursorIndexOfIp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ip");
            final int _cursorIndexOfAllowDiscovery = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "allowDiscovery");
            final int _cursorIndexOfAllowChallenge = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "allowChallenge");
            final JalriliaRemoteDevice _result;
            // If several rows share the browserId, only the first one the cursor returns is
            // mapped.
            if (cursor.moveToFirst()) {
                final Long _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = cursor.getLong(_cursorIndexOfId);
                }
                final String _tmpBrowserId;
                if (cursor.isNull(_cursorIndexOfBrowserId)) {
                    _tmpBrowserId = null;
                } else {
                    _tmpBrowserId = cursor.getString(_cursorIndexOfBrowserId);
                }
                final String _tmpDeviceOs;
                if (cursor.isNull(_cursorIndexOfDeviceOs)) {
                    _tmpDeviceOs = null;
                } else {
                    _tmpDeviceOs = cursor.getString(_cursorIndexOfDeviceOs);
                }
                final String _tmpDisplayName;
                if (cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
                }
                final String _tmpBrowser;
                if (cursor.isNull(_cursorIndexOfBrowser)) {
                    _tmpBrowser = null;
                } else {
                    _tmpBrowser = cursor.getString(_cursorIndexOfBrowser);
                }
                final String _tmpBrowserVersion;
                if (cursor.isNull(_cursorIndexOfBrowserVersion)) {
                    _tmpBrowserVersion = null;
                } else {
                    _tmpBrowserVersion = cursor.getString(_cursorIndexOfBrowserVersion);
                }
                final String _tmpDevice;
                if (cursor.isNull(_cursorIndexOfDevice)) {
                    _tmpDevice = null;
                } else {
                    _tmpDevice = cursor.getString(_cursorIndexOfDevice);
                }
                final String _tmpIp;
                if (cursor.isNull(_cursorIndexOfIp)) {
                    _tmpIp = null;
                } else {
                    _tmpIp = cursor.getString(_cursorIndexOfIp);
                }
                final Boolean _tmpAllowDiscovery;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfAllowDiscovery)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getInt(_cursorIndexOfAllowDiscovery);
                }
                if (_tmp == null) {
                    _tmpAllowDiscovery = null;
                } else {
                    _tmpAllowDiscovery = _tmp != 0;
                }
                final Boolean _tmpAllowChallenge;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfAllowChallenge)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getInt(_cursorIndexOfAllowChallenge);
                }
                if (_tmp_1 == null) {
                    _tmpAllowChallenge = null;
                } else {
                    _tmpAllowChallenge = _tmp_1 != 0;
                }

                _result = new JalriliaRemoteDevice(_tmpId, _tmpBrowserId, _tmpDeviceOs, _tmpDisplayName, _tmpBrowser, _tmpBrowserVersion, _tmpDevice, _tmpIp, _tmpAllowDiscovery, _tmpAllowChallenge);
            } else {
                // An unknown browserId gives null, not an exception.
                _result = null;
            }

            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }


    @Override
    public Flow<List<JalriliaRemoteDevice>> observeDevices() {
        // Acquired once and handed to DeviceListQuery, which keeps it for every rerun instead of
        // releasing it after one query.
        final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM JalriliaRemoteDevice", 0);
        // Watching this table name makes Room rerun the query and emit a fresh list after every
        // committed change to the table.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"JalriliaRemoteDevice"}, new DeviceListQuery(this, statement));
    }


    @Override
    public Object hasDevices(final Continuation<? super Boolean> continuation) {
        // COUNT(*) yields exactly one row, so the check only needs column 0 of the first row.
        final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM JalriliaRemoteDevice", 0);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final Boolean _result;
                final Cursor cursor = androidx.room.util.DBUtil.query(RemoteDeviceDao2.this.database, statement, false, null);

                try {
                    // Any count above zero gives true: 3 rows give getInt(0) = 3 and therefore
                    // true, while 0 rows give false; a missing row also falls back to FALSE.
                    _result = cursor.moveToFirst() ? Boolean.valueOf(cursor.getInt(0) != 0) : Boolean.FALSE;
                } finally {
                    cursor.close();
                    // Released inside the callable once the count has been read.
                    statement.release();
                }

                return _result;
            }
        }, continuation);
    }


    @Override
    public void updateDeviceName(int deviceId, String newName) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is handed out by acquire and returned in the outer finally so later
        // calls can reuse it.
        final androidx.room.SharedSQLiteStatement nameStatement = this.updateNameStatement;
        final androidx.sqlite.db.SupportSQLiteStatement acquire = nameStatement.acquire();
        // Placeholder 1 is the new displayName and placeholder 2 is the id, matching SET
        // displayName = ? WHERE id = ?; swapping them would bind the name as the id.
        acquire.bindString(1, newName);
        acquire.bindLong(2, deviceId);
        try {
            this.database.beginTransaction();
            try {
                // An id with no matching row updates nothing and raises no error.
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // This outer finally returns the statement even if beginning or committing the
            // transaction throws.
            nameStatement.release(acquire);
        }
    }
}
