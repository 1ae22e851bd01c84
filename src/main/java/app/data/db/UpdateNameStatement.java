/*
 * Holds a reusable statement that renames one profile: placeholder 1 takes the new name and
 * placeholder 2 the id of the row to change.
 */
package app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateNameStatement extends SharedSQLiteStatement {
    @Override
    protected final String createQuery() {
        return "UPDATE JalriliaProfile SET name = ? WHERE id = ?";
    }

    public UpdateNameStatement(final RoomDatabase database) {
        super(database);
    }
}
