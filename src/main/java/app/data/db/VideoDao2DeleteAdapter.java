package app.data.db;

import J3.i_2;
import J3.q_2;
import N3.f_2;

public final class VideoDao2DeleteAdapter extends i_2 {
    public VideoDao2DeleteAdapter(q_2 database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        // Removes only the row with this id. A null id binds NULL, and "= NULL" matches no row.
        return "DELETE FROM `JalriliaVideo` WHERE `id` = ?";
    }

    @Override
    public final void e(f_2 statement, Object o) {
        JalriliaVideo video = (JalriliaVideo) o;
        if (video.id == null) {
            statement.E0(1);
        } else {
            statement.r0(1, video.id);
        }
    }
}
