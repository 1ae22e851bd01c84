/*
 * Supplies the UPDATE statement and its binding for Room's EntityDeletionOrUpdateAdapter,
 * rewriting every column of the row whose id matches the video's id. Placeholders 1 to 15 follow
 * the SET list in order, and placeholder 16 is the WHERE id. Because 1 and 16 take the same id,
 * the row keeps its id. OR ABORT makes a constraint conflict fail the statement and undo its
 * changes.
 */
package app.data.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoDao2UpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public VideoDao2UpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected final String createQuery() {
        return "UPDATE OR ABORT `JalriliaVideo` SET `id` = ?,`videoId` = ?,`title` = ?,`length` = ?,`duration` = ?,`positiveSlope` = ?,`ratio` = ?,`requestId` = ?,`downloadUrl` = ?,`downloadProgress` = ?,`downloadStatus` = ?,`filePath` = ?,`fileSize` = ?,`downloadQuality` = ?,`isOnExternalStorage` = ? WHERE `id` = ?";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object o) {
        JalriliaVideo video = (JalriliaVideo) o;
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
        // Stored as 1 or 0, matching the nonzero-is-true read in VideoDao2.
        statement.bindLong(15, video.isOnExternalStorage ? 1L : 0L);
        // The WHERE value repeats the id bound at placeholder 1; a null id gives WHERE id = NULL,
        // which matches no row, so nothing is updated.
        if (video.id == null) {
            statement.bindNull(16);
        } else {
            statement.bindLong(16, video.id);
        }
    }
}
