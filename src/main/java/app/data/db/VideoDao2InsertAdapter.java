/*
 * Supplies the INSERT statement and the binding of one JalriliaVideo for Room's
 * EntityInsertionAdapter. The fifteen placeholders are bound in the same order as the column list,
 * so adding or moving a column means changing both the list and the bind indexes together. OR
 * ABORT makes a constraint conflict, such as a duplicate id, fail this statement and undo its
 * changes.
 */
package app.data.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoDao2InsertAdapter extends EntityInsertionAdapter {
    public VideoDao2InsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected final String createQuery() {
        return "INSERT OR ABORT INTO `JalriliaVideo` (`id`,`videoId`,`title`,`length`,`duration`,`positiveSlope`,`ratio`,`requestId`,`downloadUrl`,`downloadProgress`,`downloadStatus`,`filePath`,`fileSize`,`downloadQuality`,`isOnExternalStorage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object o) {
        JalriliaVideo video = (JalriliaVideo) o;
        // A null id is bound as SQL NULL instead of a number.
        if (video.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, video.id);
        }
        statement.bindString(2, video.videoId);
        statement.bindString(3, video.title);
        statement.bindLong(4, video.length);
        statement.bindLong(5, video.duration);
        // The float fields are widened to double for binding.
        statement.bindDouble(6, video.positiveSlope);
        statement.bindDouble(7, video.ratio);
        statement.bindLong(8, video.requestId);
        statement.bindString(9, video.downloadUrl);
        statement.bindLong(10, video.downloadProgress);
        statement.bindLong(11, video.downloadStatus);
        statement.bindString(12, video.filePath);
        statement.bindLong(13, video.fileSize);
        statement.bindLong(14, video.downloadQuality);
        // Stored as 1 or 0; VideoDao2 reads any nonzero value back as true.
        statement.bindLong(15, video.isOnExternalStorage ? 1L : 0L);
    }
}
