/*
 * Turns the rows of a prepared device query into a list of device entities each time it is called.
 * RemoteDeviceDao2.observeDevices builds one from its own database and a SELECT over the whole
 * device table, then hands it to Room's flow builder. The flow builder calls it again after each
 * committed change to that table. Every call opens a fresh cursor over the same statement and
 * closes that cursor before returning, while the statement itself lives as long as this object.
 */
package app.data.db;

import android.database.Cursor;

import com.jalrilia.api.helper.model.JalriliaRemoteDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeviceListQuery implements Callable<List<JalriliaRemoteDevice>> {
    /**
     * Supplies the database the query runs against; call reads only its database field.
     */
    public final RemoteDeviceDao2 dao;

    /**
     * Prepared by the caller; call runs it exactly as given and never rebinds it, so every
     * emission executes the same SQL with the same arguments.
     */
    public final androidx.room.RoomSQLiteQuery statement;

    public DeviceListQuery(RemoteDeviceDao2 dao, final androidx.room.RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<JalriliaRemoteDevice> call() {
        // No cancellation signal is passed, so a query that has started runs to the end.
        final Cursor cursor = androidx.room.util.DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // Indexes are looked up by column name, not position, so the column order of SELECT *
            // does not matter; a missing column throws before any row is read.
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
            // Presized to the cursor's row count; an empty table yields an empty list, never null.
            final List<JalriliaRemoteDevice> _result = new ArrayList<JalriliaRemoteDevice>(cursor.getCount());
            // Rows are added in the order the cursor returns them.
            while (cursor.moveToNext()) {
                // Every column is read null-aware, so a NULL cell becomes a null field rather than
                // 0 or an empty string.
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
                // Booleans are stored as integers: NULL stays null, 0 becomes false and any other
                // value becomes true, so a stored 2 reads as true.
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
                // Constructor arguments follow the same column order in which the insert adapter
                // binds them.
                _result.add(new JalriliaRemoteDevice(_tmpId, _tmpBrowserId, _tmpDeviceOs, _tmpDisplayName, _tmpBrowser, _tmpBrowserVersion, _tmpDevice, _tmpIp, _tmpAllowDiscovery, _tmpAllowChallenge));
            }
            return _result;
        } finally {
            // Only the cursor is closed here, and this also happens when a column lookup throws.
            cursor.close();
        }
    }

    // The query is reused on every emission, so it is only released once this callable is collected.
    @Override
    public final void finalize() {
        this.statement.release();
    }
}
