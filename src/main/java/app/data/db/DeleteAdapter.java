/*
 * Deletes one JalriliaProfile row matched by its id. Room compiles the statement from createQuery
 * once and calls bind for each entity passed to handle, which ProfileDaoImpl.delete runs inside a
 * transaction.
 */
package app.data.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    protected final String createQuery() {
        return "DELETE FROM `JalriliaProfile` WHERE `id` = ?";
    }

    @Override
    protected final void bind(final SupportSQLiteStatement statement, final Object item) {
        final JalriliaProfile entity = (JalriliaProfile) item;
        // A null id binds NULL, and `id = NULL` matches no row in SQL, so such an entity deletes
        // nothing and raises no error.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.id);
        }
    }

    public DeleteAdapter(final RoomDatabase database) {
        super(database);
    }
}
