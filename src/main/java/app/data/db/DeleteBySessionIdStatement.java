package app.data.db;

public final class DeleteBySessionIdStatement extends J3.u_2 {
    public DeleteBySessionIdStatement(J3.q_2 database) {
        super(database);
    }

    @Override // J3.u_2
    public final String c() {
        // Can remove many rows: all rows that share the bound sessionId.
        return "DELETE FROM JalriliaSessionDataV3 WHERE sessionId = ?";
    }
}
