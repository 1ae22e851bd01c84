package app.data.db;

import J3.q_2;
import J3.u_2;

public final class VideoDao2DeleteAllStatement extends u_2 {
    public VideoDao2DeleteAllStatement(q_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // With no WHERE clause, every JalriliaVideo row is removed, including those with no
        // filePath.
        return "DELETE FROM JalriliaVideo";
    }
}
