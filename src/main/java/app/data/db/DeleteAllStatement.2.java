package app.data.db;

/**
 * Removes every row of the table. It has no WHERE clause and no parameters to bind.
 */
public final class DeleteAllStatement extends J3.u_2 {
    public DeleteAllStatement(final J3.q_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "DELETE FROM JalriliaRemoteDevice";
    }
}
