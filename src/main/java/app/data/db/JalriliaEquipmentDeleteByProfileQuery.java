/*
 * Shared statement deleting every JalriliaEquipment row whose profileId equals the value bound at
 * index 1.
 */
package app.data.db;

public final class JalriliaEquipmentDeleteByProfileQuery extends androidx.room.SharedSQLiteStatement {

    @Override

    protected String createQuery() {
        return "DELETE FROM JalriliaEquipment WHERE profileId = ?";
    }

    public JalriliaEquipmentDeleteByProfileQuery(androidx.room.RoomDatabase __db) {
        super(__db);
    }
}
