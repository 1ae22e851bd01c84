package app.data.db;

import J3.q_2;
import J3.u_2;

public final class DeleteByIdStatement extends u_2 {
    @Override
    public final String c() {
        // Takes one parameter, which deleteById binds at position 1.
        return "DELETE FROM JalriliaProfile WHERE id = ?";
    }

    public DeleteByIdStatement(final q_2 database) {
        super(database);
    }
}
