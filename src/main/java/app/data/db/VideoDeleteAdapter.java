/*
 * Supplies the DELETE that VideoDaoImpl.delete runs through handle. It removes the row whose id
 * equals its one placeholder, which bind fills from sessionId, or with NULL, which matches no row.
 */
package app.data.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoDeleteAdapter extends EntityDeletionOrUpdateAdapter {
  public VideoDeleteAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  protected final String createQuery() {
    return "DELETE FROM `JalriliaVideoV3` WHERE `id` = ?";
  }

  @Override
  protected final void bind(SupportSQLiteStatement statement, Object entity) {
    final Long _tmpSessionId = ((SessionEntity) entity).sessionId;
    if (_tmpSessionId == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, _tmpSessionId);
    }
  }
}
