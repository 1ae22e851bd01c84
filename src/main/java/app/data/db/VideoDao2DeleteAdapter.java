/*
 * Supplies the DELETE-by-id statement and its binding for Room's EntityDeletionOrUpdateAdapter,
 * which runs it through handle. The statement has a single placeholder. A null id binds NULL, and
 * because id = NULL is never true in SQL, no row is deleted.
 */
package app.data.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoDao2DeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public VideoDao2DeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected final String createQuery() {
        return "DELETE FROM `JalriliaVideo` WHERE `id` = ?";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object o) {
        JalriliaVideo video = (JalriliaVideo) o;
        if (video.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, video.id);
        }
    }
}
