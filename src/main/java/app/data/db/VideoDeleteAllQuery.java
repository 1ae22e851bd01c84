/*
 * Holds the DELETE with no WHERE clause that VideoDaoImpl.clearAll acquires, runs and releases to
 * empty the whole table.
 */
package app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VideoDeleteAllQuery extends SharedSQLiteStatement {
  public VideoDeleteAllQuery(RoomDatabase database) {
    super(database);
  }

  @Override
  protected final String createQuery() {
    final String _query = "DELETE FROM JalriliaVideoV3";
    return _query;
  }
}
