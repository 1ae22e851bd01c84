package app.data.db;

import com.jalrilia.api.helper.model.JalriliaRemoteDevice;

/**
 * Deletes by id alone; the other fields of the entity are ignored.
 */
public final class DeleteAdapter extends J3.i_2 {
    public DeleteAdapter(final J3.q_2 database) {
        super(database, 0);
    }

    @Override
    public String c() {
        return "DELETE FROM `JalriliaRemoteDevice` WHERE `id` = ?";
    }

    @Override
    public void e(final N3.f_2 statement, final Object o) {
        final JalriliaRemoteDevice entity = (JalriliaRemoteDevice) o;
        // A null id binds NULL. Because "id = NULL" is never true in SQL, such a call deletes no
        // row.
        if (entity.id == null) {
            statement.E0(1);
        } else {
            statement.r0(1, entity.id);
        }
    }
}
