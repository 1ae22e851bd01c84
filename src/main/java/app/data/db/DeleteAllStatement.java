/*
 * Holds a reusable statement with no placeholders that removes every JalriliaProfile row;
 * ProfileDaoImpl.deleteAll acquires, runs and releases it.
 */
package app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllStatement extends SharedSQLiteStatement {
    @Override
    protected final String createQuery() {
        return "DELETE FROM JalriliaProfile";
    }

    public DeleteAllStatement(final RoomDatabase database) {
        super(database);
    }
}
