/*
 * Shared statement deleting rows that match both a profileId at index 1 and a uniqueId at index 2.
 */
package app.data.db;

public final class JalriliaEquipmentDeleteByUniqueIdQuery extends androidx.room.SharedSQLiteStatement {

    @Override

    protected String createQuery() {
        return "DELETE FROM JalriliaEquipment WHERE profileId = ? AND uniqueId = ?";
    }

    public JalriliaEquipmentDeleteByUniqueIdQuery(androidx.room.RoomDatabase __db) {
        super(__db);
    }
}
