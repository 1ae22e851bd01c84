package app.data.db;

import J3.i_2;
import J3.q_2;
import N3.f_2;

public final class VideoDao2UpdateAdapter extends i_2 {
    public VideoDao2UpdateAdapter(q_2 database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        // There are sixteen placeholders. Indexes 1 to 15 set every column and 16 is the id in
        // WHERE, so the row is found by its current id.
        return "UPDATE OR ABORT `JalriliaVideo` SET `id` = ?,`videoId` = ?,`title` = ?,`length` = ?,`duration` = ?,`positiveSlope` = ?,`ratio` = ?,`requestId` = ?,`downloadUrl` = ?,`downloadProgress` = ?,`downloadStatus` = ?,`filePath` = ?,`fileSize` = ?,`downloadQuality` = ?,`isOnExternalStorage` = ? WHERE `id` = ?";
    }

    @Override
    public final void e(f_2 statement, Object o) {
        JalriliaVideo video = (JalriliaVideo) o;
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
        statement.r0(15, video.isOnExternalStorage ? 1L : 0L);
        // This repeats the id bound at index 1. When id is null, the WHERE matches no row and
        // nothing is updated.
        if (video.id == null) {
            statement.E0(16);
        } else {
            statement.r0(16, video.id);
        }
    }
}
