package app.data.db;

import J3.q_2;
import J3.u_2;

/**
 * Removes every row of JalriliaSessionV3. There is no WHERE clause, so nothing is bound.
 */
public final class SessionDeleteAllQuery extends u_2 {
    public SessionDeleteAllQuery(final q_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "DELETE FROM JalriliaSessionV3";
    }
}
