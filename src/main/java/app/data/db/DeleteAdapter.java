package app.data.db;

import J3.i_2;
import J3.q_2;

import N3.f_2;

public final class DeleteAdapter extends i_2 {
    @Override
    public final String c() {
        // Rows are matched by id alone, so e() binds only position 1.
        return "DELETE FROM `JalriliaProfile` WHERE `id` = ?";
    }

    @Override
    public final void e(final f_2 statement, final Object item) {
        final Profile entity = (Profile) item;
        if (entity.id == null) {
            statement.E0(1);
        } else {
            statement.r0(1, entity.id);
        }
    }

    public DeleteAdapter(final q_2 database) {
        super(database, 0);
    }
}
