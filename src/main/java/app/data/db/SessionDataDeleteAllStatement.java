package app.data.db;

public final class SessionDataDeleteAllStatement extends androidx.room.SharedSQLiteStatement {
    public SessionDataDeleteAllStatement(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    protected final String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        return "DELETE FROM JalriliaSessionDataV3";
    }
}
