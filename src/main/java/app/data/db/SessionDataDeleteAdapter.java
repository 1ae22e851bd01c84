/*
 * Deletes one session data row through Room's deletion adapter. createQuery supplies a DELETE
 * keyed on the id column, and bind fills its only placeholder from the entity's lastUpdate field
 * before each entity's statement runs.
 */
package app.data.db;

public final class SessionDataDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public SessionDataDeleteAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    protected final String createQuery() {
        // Matches on id. Index 1 takes the entity's lastUpdate.
        return "DELETE FROM `JalriliaSessionDataV3` WHERE `id` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    protected final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        Long lastUpdate = ((ActivityMetrics) entity).lastUpdate;
        // A null lastUpdate binds SQL NULL, and id = NULL is never true, so such an entity deletes
        // no row.
        if (lastUpdate == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, lastUpdate.longValue());
        }
    }
}
