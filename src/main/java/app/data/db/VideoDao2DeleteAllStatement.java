package app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VideoDao2DeleteAllStatement extends SharedSQLiteStatement {
    public VideoDao2DeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    protected final String createQuery() {
        // With no WHERE clause, every JalriliaVideo row is removed, including those with no
        // filePath.
        return "DELETE FROM JalriliaVideo";
    }
}
