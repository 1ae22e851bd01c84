package app.data.db;

import J3.j_2;
import J3.q_2;
import N3.f_2;

/**
 * Binding indexes 1 to 15 follow the column order listed in c().
 */
public final class VideoDao2InsertAdapter extends j_2 {
    public VideoDao2InsertAdapter(q_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // With OR ABORT, a constraint conflict fails the statement instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `JalriliaVideo` (`id`,`videoId`,`title`,`length`,`duration`,`positiveSlope`,`ratio`,`requestId`,`downloadUrl`,`downloadProgress`,`downloadStatus`,`filePath`,`fileSize`,`downloadQuality`,`isOnExternalStorage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 statement, Object o) {
        JalriliaVideo video = (JalriliaVideo) o;
        // A null id is bound as NULL rather than as a number.
        if (video.id == null) {
            statement.E0(1);
        } else {
            statement.r0(1, video.id);
        }
        statement.E(2, video.videoId);
        statement.E(3, video.title);
        statement.r0(4, video.length);
        statement.r0(5, video.duration);
        statement.i(6, video.positiveSlope);
        statement.i(7, video.ratio);
        statement.r0(8, video.requestId);
        statement.E(9, video.downloadUrl);
        statement.r0(10, video.downloadProgress);
        statement.r0(11, video.downloadStatus);
        statement.E(12, video.filePath);
        statement.r0(13, video.fileSize);
        statement.r0(14, video.downloadQuality);
        // The boolean is stored as 1 or 0.
        statement.r0(15, video.isOnExternalStorage ? 1L : 0L);
    }
}
