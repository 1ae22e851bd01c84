package app.data.db;

public final class DeleteAllStatement extends J3.u_2 {
    public DeleteAllStatement(J3.q_2 database) {
        super(database);
    }

    @Override // J3.u_2
    public final String c() {
        // No WHERE clause, so every row in the table is removed.
        return "DELETE FROM JalriliaSessionDataV3";
    }
}
