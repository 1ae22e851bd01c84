/*
 * A shared Room statement that removes the session data rows whose id equals the one value bound
 * before it runs.
 */
package app.data.db;

public final class SessionDataDeleteByIdStatement extends androidx.room.SharedSQLiteStatement {
    public SessionDataDeleteByIdStatement(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    protected final String createQuery() {
        // Matches on id. Its single ? is index 1.
        return "DELETE FROM JalriliaSessionDataV3 WHERE id = ?";
    }
}
