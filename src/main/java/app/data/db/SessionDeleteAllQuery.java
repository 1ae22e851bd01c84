package app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Removes every row of JalriliaSessionV3. There is no WHERE clause, so nothing is bound.
 */
public final class SessionDeleteAllQuery extends SharedSQLiteStatement {
    public SessionDeleteAllQuery(final RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM JalriliaSessionV3";
    }
}
