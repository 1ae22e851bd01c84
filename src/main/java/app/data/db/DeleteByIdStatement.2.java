package app.data.db;

public final class DeleteByIdStatement extends J3.u_2 {
    public DeleteByIdStatement(J3.q_2 database) {
        super(database);
    }

    @Override // J3.u_2
    public final String c() {
        // Matches on id. Its single ? is index 1.
        return "DELETE FROM JalriliaSessionDataV3 WHERE id = ?";
    }
}
