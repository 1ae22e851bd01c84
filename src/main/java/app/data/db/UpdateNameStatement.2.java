package app.data.db;

/**
 * Placeholder 1 is the new displayName and placeholder 2 is the row id.
 */
public final class UpdateNameStatement extends J3.u_2 {
    public UpdateNameStatement(final J3.q_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "UPDATE JalriliaRemoteDevice SET displayName = ? WHERE id = ?";
    }
}
