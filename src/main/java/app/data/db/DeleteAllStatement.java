package app.data.db;

import J3.q_2;
import J3.u_2;

public final class DeleteAllStatement extends u_2 {
    @Override
    public final String c() {
        // No WHERE clause, so every profile row is removed.
        return "DELETE FROM JalriliaProfile";
    }

    public DeleteAllStatement(final q_2 database) {
        super(database);
    }
}
