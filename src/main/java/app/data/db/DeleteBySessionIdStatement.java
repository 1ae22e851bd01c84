/*
 * Gives Room a reusable delete of JalriliaSessionDataV3 rows by session id; callers bind the
 * single placeholder at index 1 before executing it.
 */
package app.data.db;

public final class DeleteBySessionIdStatement extends androidx.room.SharedSQLiteStatement {
    public DeleteBySessionIdStatement(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    protected final String createQuery() {
        return "DELETE FROM JalriliaSessionDataV3 WHERE sessionId = ?";
    }
}
