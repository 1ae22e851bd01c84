/*
 * Supplies Room with a full-row update for the device table and binds an entity to it. The row is
 * found by the entity's id, and every column, including id, is overwritten with the entity's
 * current values.
 */
package app.data.db;

import com.jalrilia.api.helper.model.JalriliaRemoteDevice;

public final class RemoteDeviceUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public RemoteDeviceUpdateAdapter(final androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // Eleven placeholders: ten for SET in column order, then the id again for WHERE.
        return "UPDATE OR ABORT `JalriliaRemoteDevice` SET `id` = ?,`browserId` = ?,`deviceOs` = ?,`displayName` = ?,`browser` = ?,`browserVersion` = ?,`device` = ?,`ip` = ?,`allowDiscovery` = ?,`allowChallenge` = ? WHERE `id` = ?";
    }

    @Override
    protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object o) {
        // Any object other than a device entity fails this cast.
        final JalriliaRemoteDevice entity = (JalriliaRemoteDevice) o;
        // Placeholder 1 sets id to the same value the WHERE clause matches, so the row keeps its
        // id.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.id);
        }
        // A null field clears that column to NULL rather than keeping the stored value.
        if (entity.browserId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.browserId);
        }
        if (entity.deviceOs == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.deviceOs);
        }
        if (entity.displayName == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.displayName);
        }
        if (entity.browser == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.browser);
        }
        if (entity.browserVersion == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.browserVersion);
        }
        if (entity.device == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.device);
        }
        if (entity.ip == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.ip);
        }
        // true binds 1, false binds 0 and null binds NULL.
        final Integer _tmp;
        if (entity.allowDiscovery == null) {
            _tmp = null;
        } else {
            _tmp = (entity.allowDiscovery ? 1 : 0);
        }
        if (_tmp == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, _tmp.intValue());
        }
        final Integer _tmp_1;
        if (entity.allowChallenge == null) {
            _tmp_1 = null;
        } else {
            _tmp_1 = (entity.allowChallenge ? 1 : 0);
        }
        if (_tmp_1 == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, _tmp_1.intValue());
        }
        // The eleventh binding selects the row; a null id binds NULL, and id = NULL matches no
        // row, so nothing is updated.
        if (entity.id == null) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, entity.id);
        }
    }
}
