/*
 * Holds a reusable delete statement whose single placeholder, the row id,
 * ProfileDaoImpl.delete(long) binds before running it and then releasing it.
 */
package app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByIdStatement extends SharedSQLiteStatement {
    @Override
    protected final String createQuery() {
        return "DELETE FROM JalriliaProfile WHERE id = ?";
    }

    public DeleteByIdStatement(final RoomDatabase database) {
        super(database);
    }
}
