package app.data.db;

import J3.q_2;
import J3.u_2;

public final class UpdateNameStatement extends u_2 {
    @Override
    public final String c() {
        // Parameter 1 is the new name and 2 the id; only the name column changes.
        return "UPDATE JalriliaProfile SET name = ? WHERE id = ?";
    }

    public UpdateNameStatement(final q_2 database) {
        super(database);
    }
}
