/*
 * Shared statement whose SQL deletes every JalriliaEquipment row, with no filter and no
 * parameters.
 */
package app.data.db;

public final class JalriliaEquipmentDeleteAllQuery extends androidx.room.SharedSQLiteStatement {

    @Override

    protected String createQuery() {
        return "DELETE FROM JalriliaEquipment";
    }

    public JalriliaEquipmentDeleteAllQuery(androidx.room.RoomDatabase __db) {
        super(__db);
    }
}
