package app.data.db;

import J3.i_2;
import J3.q_2;
import N3.f_2;

/**
 * Binds only the id of the entity, and every other field is ignored.
 */
public final class SessionDeleteAdapter extends i_2 {
    public SessionDeleteAdapter(final q_2 database) {
        super(database, 0);
    }

    /**
     * With id bound as NULL, the comparison is never true, so nothing is deleted.
     */
    @Override
    public String c() {
        return "DELETE FROM `JalriliaSessionV3` WHERE `id` = ?";
    }

    @Override
    public void e(final f_2 statement, final Object object) {
        final ActivityRecord entity = (ActivityRecord) object;
        if (entity.id == null) {
            statement.E0(1);
        } else {
            statement.r0(1, entity.id);
        }
    }
}
