/*
 * Deletes the session row whose id equals the record's id. bind fills the statement's single
 * placeholder with that id, or with NULL when the id is null, and NULL matches no row.
 */
package app.data.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SessionDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public SessionDeleteAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `JalriliaSessionV3` WHERE `id` = ?";
    }

    @Override
    protected void bind(final SupportSQLiteStatement statement, final Object object) {
        final ActivityRecord entity = (ActivityRecord) object;
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.id);
        }
    }
}
