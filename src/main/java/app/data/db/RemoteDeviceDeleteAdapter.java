/*
 * Deletes one device row by its id; a null id binds NULL, which matches no row.
 */
package app.data.db;

import com.jalrilia.api.helper.model.JalriliaRemoteDevice;

public final class RemoteDeviceDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public RemoteDeviceDeleteAdapter(final androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `JalriliaRemoteDevice` WHERE `id` = ?";
    }

    @Override
    protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object o) {
        final JalriliaRemoteDevice entity = (JalriliaRemoteDevice) o;
        // Only the id is bound; every other field of the entity is ignored.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.id);
        }
    }
}
