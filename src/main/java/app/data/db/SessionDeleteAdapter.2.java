package app.data.db;

public final class SessionDeleteAdapter extends J3.i_2 {
    public SessionDeleteAdapter(J3.q_2 database) {
        super(database, 0);
    }

    @Override // J3.i_2
    public final String c() {
        // Matches on id. Index 1 takes the entity's lastUpdate.
        return "DELETE FROM `JalriliaSessionDataV3` WHERE `id` = ?";
    }

    @Override // J3.i_2
    public final void e(N3.f_2 statement, Object entity) {
        Long lastUpdate = ((ActivityMetrics) entity).lastUpdate;
        if (lastUpdate == null) {
            statement.E0(1);
        } else {
            statement.r0(1, lastUpdate.longValue());
        }
    }
}
