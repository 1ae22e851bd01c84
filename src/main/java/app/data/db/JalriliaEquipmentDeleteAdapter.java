/*
 * Deletion adapter that removes a JalriliaEquipment row by its id alone. It binds the entity's
 * equipmentId to the single placeholder, and a null id binds NULL, which matches no row.
 */
package app.data.db;

public final class JalriliaEquipmentDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {

    @Override

    protected String createQuery() {
        return "DELETE FROM `JalriliaEquipment` WHERE `id` = ?";
    }

    @Override

    protected void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entityObj) {
        EquipmentEntity entity = (EquipmentEntity) entityObj;
        if (entity.equipmentId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.equipmentId);
        }
    }

    public JalriliaEquipmentDeleteAdapter(androidx.room.RoomDatabase __db) {
        super(__db);
    }
}
